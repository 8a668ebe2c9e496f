/*
 * Binds PatientEntity records to doctor rows with a photo, name, trimmed description and two label
 * fields, and marks the row at selectedPosition as chosen. Both row taps and photo taps go to
 * onItemClickListener with the row position. selectedPosition is a public field the caller sets,
 * and it starts at 0, so the first row shows as chosen until it is changed. indexOfAccount lets
 * the caller find the row for an account number, for example to move selectedPosition to that row.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.PatientEntity;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorAdapter2 extends BaseRecyclerAdapter {
    int padding;
    public List<PatientEntity> patients;
    // 存储选中项位置和选中状态
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    public int selectedPosition = 0;
    private boolean multiSelect;
    private View footerView;

    public DoctorAdapter2(boolean multiSelect) {
        this.multiSelect = multiSelect;
        initPadding();
    }

    public void setPatients(List<PatientEntity> patients) {
        this.patients = patients;
        checkedMap.clear();
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    private void initPadding() {
        padding = DensityUtil.dpToPx(ISATApplication.getInstance(), 4);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the doctor row layout.
        return R.layout.list_item_contact_doctor;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        // 2 = data item
        if (getItemViewType(position) == 2) {
            if (holder instanceof CommonViewHolder) {
                PatientEntity entity = getItem(position);
                // The row's selected state and its check mark both follow selectedPosition, so
                // after changing that field the caller must notify the adapter to redraw the old
                // and new rows.
                holder.getItemView().setSelected(selectedPosition == position);
                holder.setVisible(R.id.iv_chose, selectedPosition == position);
                String name = entity.getIMName();
                String dep = entity.getIMDesc();
                String url = entity.getIMPhoto();
                String department = entity.getTitlesName();
                String title = entity.getofficeTypeName();
                int defaultResId = entity.getDefaultRes();
                if (!TextUtils.isEmpty(dep)) {
                    dep = dep.trim();
                }
                // The description line is hidden when the trimmed text is empty or null, so rows
                // without one take less space.
                holder.setVisible(R.id.tv_desp, !TextUtils.isEmpty(dep));
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_desp, dep);

                holder.setVisible(R.id.ll_tag, true);
                holder.setText(R.id.tv_department_name, department);
                holder.setText(R.id.tv_title_name, title);

                holder.setOnClickListener(R.id.civ_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(null, v, position);
                    }
                });

                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(null, v, position);
                    }
                });

                // 添加工具头像加载
                ImageLoader.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo),
                        Uri.parse(url), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return 2, so every position is a data row whether or not a footer view is
        // set.
        if (footerView == null) {
            return 2;
        }
       else  {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // The count does not depend on footerView, so no extra row is added for it.
        return patients != null ? patients.size() : 0;
    }

    public PatientEntity getItem(int position) {
        return patients.get(position);
    }

    public int indexOfAccount(long account) {
        // Returns -1 for an empty list or an account of 0. Otherwise the number is turned into its
        // decimal string and compared with each entity's account string, and the first match is
        // returned: account 1024 matches an entity whose account is "1024", and no match gives -1.
        int index = -1;
        if (getItemCount() == 0) {
            return index;
        }
        if (account != 0 && patients != null && patients.size() > 0) {
            for (int i = 0; i < patients.size(); i++) {
                if (patients.get(i).account.equals(String.valueOf(account))) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }
}

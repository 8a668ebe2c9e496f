/*
 * Binds a list of SuspensionEntity contacts to rows that show a photo, a name, a trimmed
 * description and a tag area, with an optional footer row that shows the total count. In
 * multi-select mode a row tap flips that row's flag in checkedMap and redraws the list, and
 * getSelectedAccounts or getSelectedItems later read back the rows whose flag is true. In single
 * mode a row tap goes to onItemClickListener, and a photo tap goes there in both modes. setItems
 * clears checkedMap, since its keys are list positions and would point at the wrong rows in a new
 * list.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.ui.widget.QMUIFloatLayout;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactPersonAdapter extends BaseRecyclerAdapter {
    /**
     * Horizontal padding of each tag chip, 4dp converted to pixels once at construction.
     */
    int padding;
    public List<? extends SuspensionEntity> items;
    // 存储选中项位置和选中状态
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    private boolean multiSelect;
    private View footerView;

    public ContactPersonAdapter(boolean multiSelect) {
        this.multiSelect = multiSelect;
        initPadding();
    }

    public void setItems(List<? extends SuspensionEntity> items) {
        this.items = items;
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
        // The footer layout is used only when a footer view is set and the view type is 1; any
        // other combination falls back to the contact row layout.
        return (footerView != null) && (viewType == 1) ? R.layout.fragment_item_footer : R.layout.list_item_contact_person;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        // 2 = data item, 1 = footer
        if (getItemViewType(position) == 2) {
            if (holder instanceof CommonViewHolder) {
                // The check mark shows only in multi-select mode, and its selected state comes
                // from checkedMap, where a missing key counts as unchecked.
                holder.setVisible(R.id.iv_chose, multiSelect);
                boolean checked = false;
                if (checkedMap.containsKey(position) && checkedMap.get(position)) {
                    checked = true;
                }
                holder.getView(R.id.iv_chose).setSelected(checked);
                SuspensionEntity entity = getItem(position);
                String name = entity.getIMName();
                String dep = entity.getIMDesc();
                String url = entity.getIMPhoto();
                int defaultResId = entity.getDefaultRes();
                if (!TextUtils.isEmpty(dep)) {
                    dep = dep.trim();
                }
                holder.setVisible(R.id.tv_desp, !TextUtils.isEmpty(dep));
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_desp, dep);
                // Photo taps report the row even in multi-select mode, so they do not toggle the
                // checked state.
                holder.setOnClickListener(R.id.civ_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(null, v, position);
                    }
                });

                // This value is captured at bind time and stays correct because every toggle calls
                // notifyDataSetChanged, which rebinds the row with the new value before the next
                // tap. Example: tapping an unchecked row puts true at its position, the rebind
                // captures true, and the next tap puts false.
                boolean finalChecked = checked;
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiSelect) {
                            // 与上一次的选择状态比取反
                            boolean isChecked = !finalChecked;
                            checkedMap.put(position, isChecked);
                            notifyDataSetChanged();
                        } else {
                            onItemClickListener.onItemClick(null, v, position);
                        }
                    }
                });

                // 添加工具头像加载
                ImageLoader.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo),
                        Uri.parse(url), true, defaultResId, defaultResId);

                String setName = entity.getSetName();
                List<TagInfo> tagInfos = entity.tagList();
                // The tag area is hidden only when there is neither a set name nor any tag, and an
                // empty list counts the same as null.
                if (TextUtils.isEmpty(setName) && (tagInfos == null || tagInfos.size() <= 0)) {
                    holder.setVisible(R.id.ll_tag, false);
                } else {
                    holder.setVisible(R.id.ll_tag, true);

                    holder.setText(R.id.tv_set_name, setName);
                    holder.setVisible(R.id.tv_set_name, !TextUtils.isEmpty(setName));
                    QMUIFloatLayout floatLayout = (QMUIFloatLayout) holder.getView(R.id.floatlayout);
                    // The layout is cleared first because a recycled holder still holds the
                    // previous row's tag views.
                    floatLayout.removeAllViews();

                    if (tagInfos != null && tagInfos.size() > 0) {
                        for (TagInfo tagInfo : tagInfos) {
                            // Each tag becomes a new TextView chip with 10sp primary-colored text
                            // on a bordered background, padded by the precomputed amount.
                            TextView tagView = new TextView(context);
                            tagView.setPadding(padding, 0, padding, 0);
                            tagView.setBackgroundResource(R.drawable.btn_general_blue_border_big_selector);
                            tagView.setText(tagInfo.tagName);
                            tagView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            floatLayout.addView(tagView);
                        }
                    }
                }
            }

        } else if (getItemViewType(position) == 1) {
            // The footer count is items.size(), so it does not count the footer row itself.
            holder.setText(R.id.tv_footer, context.getResources().getString(R.string.tv_total_person1, items.size()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer every position is a data row. With one, only the last position, equal
        // to items.size(), is the footer.
        if (footerView == null) {
            return 2;
        }
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // When items is null the count is 0 even if a footer is set, so the footer is not shown
        // without a list.
        if (footerView != null) {
            return items != null ? items.size() + 1 : 0;
        } else {
            return items != null ? items.size() : 0;
        }
    }

    public SuspensionEntity getItem(int position) {
        return items.get(position);
    }

    public List<String> getSelectedAccounts() {
        // Only entries mapped to true are returned, since unchecking stores false instead of
        // removing the key. The order follows HashMap iteration over the position keys, not list
        // order.
        Set<Integer> keys = checkedMap.keySet();
        List<String> accounts = new ArrayList<>();
        for (int key : keys) {
            boolean isChecked = checkedMap.get(key);
            SuspensionEntity entity = getItem(key);
            if (isChecked) {
                accounts.add(entity.getIMAccount());
            }
        }
        return accounts;
    }

    public List<SuspensionEntity> getSelectedItems() {
        // Filters the same way as getSelectedAccounts but returns the entities themselves.
        Set<Integer> keys = checkedMap.keySet();
        List<SuspensionEntity> items = new ArrayList<>();
        for (int key : keys) {
            boolean isChecked = checkedMap.get(key);
            SuspensionEntity entity = getItem(key);
            if (isChecked) {
                items.add(entity);
            }
        }
        return items;
    }

    public List<? extends SuspensionEntity> getItems() {
        return items;
    }
}

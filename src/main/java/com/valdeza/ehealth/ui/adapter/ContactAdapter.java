package com.valdeza.ehealth.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts under letter headers, with a footer row. In chose mode a tap ticks a contact
 * (getSelectedIds) instead of going to the item listener.
 */
public class ContactAdapter extends BaseRecyclerAdapter {

    static final int TYPE_FOOTER = 1;

    final boolean choseMode;

    List<? extends SuspensionEntity> data = new ArrayList<>();

    final List<SuspensionEntity> selected = new ArrayList<>();

    View footerView;

    public ContactAdapter(boolean choseMode) {
        this.choseMode = choseMode;
    }

    public void setData(List<? extends SuspensionEntity> data) {
        this.data = data;
        selected.clear();
        notifyDataSetChanged();
    }

    public List<? extends SuspensionEntity> getData() {
        return data;
    }

    public SuspensionEntity getItem(int position) {
        return data.get(position);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /** User ids of the ticked contacts, as strings. */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (SuspensionEntity entity : selected) {
            ids.add(String.valueOf(entity.getUserId()));
        }
        return ids;
    }

    int dataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        return dataCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < dataCount() ? 0 : TYPE_FOOTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_row;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            CommonViewHolder holder = CommonViewHolder.get(parent.getContext(), null, parent, R.layout.item_frame);
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            ((ViewGroup) holder.getItemView()).addView(footerView);
            return new AdapterViewHolder(holder);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // As the patients' list (ContactPersonAdapter): the footer counts the contacts.
            ((TextView) footerView.findViewById(R.id.tv_footer)).setText(
                    footerView.getContext().getString(R.string.tv_total_person1, dataCount()));
            return;
        }
        super.onBindViewHolder(holder, position);
        if (choseMode) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuspensionEntity entity = getItem(position);
                    if (!selected.remove(entity)) {
                        selected.add(entity);
                    }
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        SuspensionEntity entity = getItem(position);
        holder.setText(R.id.tv_name, entity.getIMName())
                .setText(R.id.tv_desc, entity.getIMDesc())
                .setVisible(R.id.cb_check, choseMode);
        ((android.widget.CheckBox) holder.getView(R.id.cb_check)).setChecked(selected.contains(entity));
        showImage((ImageView) holder.getView(R.id.iv_ava), entity.getIMPhoto(), entity.getDefaultRes());
    }
}

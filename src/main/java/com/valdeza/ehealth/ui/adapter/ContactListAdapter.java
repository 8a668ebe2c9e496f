/*
 * Shows phone contacts from setData in item_user_row rows, rebinding all rows on each call. A
 * contact without userInfo is treated as not yet a user: its button reads row_invite and no photo
 * URL is passed. Otherwise the button reads row_view and the user's photo is loaded.
 */
package com.valdeza.ehealth.ui.adapter;

import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.PhoneContact;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

/**
 * Phone contacts: name and number, and tv_submit to invite one who is not a user or to view one
 * who is.
 */
public class ContactListAdapter extends BaseRecyclerAdapter {

    public long groupType;

    List<PhoneContact> contacts;

    public void setData(List<PhoneContact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public PhoneContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData, counts as zero rows.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_row;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        PhoneContact contact = getItem(position);
        // The button reports this row's position to onItemClickListener, and getItem can turn that
        // position back into the contact.
        holder.setText(R.id.tv_name, contact.name)
                .setText(R.id.tv_desc, contact.phone)
                .setTextRes(R.id.tv_submit, contact.userInfo == null ? R.string.row_invite : R.string.row_view)
                .setVisible(R.id.tv_submit, true)
                .setOnClickListener(R.id.tv_submit, new PositionClickListener(onItemClickListener, position));
        showImage((ImageView) holder.getView(R.id.iv_ava), contact.userInfo == null ? null : contact.userInfo.getPhotoUrl(),
                R.drawable.ic_default_ava);
    }
}

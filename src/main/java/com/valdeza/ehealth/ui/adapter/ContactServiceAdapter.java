/*
 * Binds a two-level contact list of groups (type 0) and members (type 1), with optional check
 * marks and tag chips. The library calls convert for every visible row, which dispatches on the
 * item type to fill it. Check state lives on GroupItem and ChildItem. A group tap pushes its state
 * down to all members, and a member tap pulls the group's state up from all its siblings.
 * notifyDataSetChanged then redraws every row so changes in both directions show.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.model.entity.im.GroupItem;
import com.valdeza.ehealth.ui.widget.QMUIFloatLayout;
import com.valdeza.ehealth.ui.widget.RoundedImageView;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactServiceAdapter extends BaseMultiItemQuickAdapter {

    /**
     * This is the same list as the base adapter's data, so positions from getParentPosition index
     * correctly into it.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private boolean showCheck;
    /**
     * Horizontal tag padding: 4dp, converted to pixels once.
     */
    int itemPadding;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public ContactServiceAdapter(List<MultiItemEntity> data, boolean showCheck) {
        super(data);
        items =  data;
        this.showCheck = showCheck;
        addItemType(0, R.layout.list_expand_group_org);
        addItemType(1, R.layout.list_expand_child_org);
        itemPadding = DensityUtil.dp2px(ISATApplication.getInstance(), 4.0F);
    }

    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);
        // Keeps items on the new list; otherwise member taps would look up their groups in the old
        // list.
        items = data;
    }

    protected void convertItem(BaseViewHolder holder, final MultiItemEntity entity) {
        final Context context = holder.itemView.getContext();

        switch (entity.getItemType()) {
            case 0:
                final GroupItem group = (GroupItem) entity;
                // The count shows childCount in brackets, e.g. "(3)". The divider shows only while
                // the group is collapsed.
                holder.setBackgroundRes(R.id.iv_arrow, group.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                        .setText(R.id.tv_depart_name, group.getGroupName())
                        .setText(R.id.tv_depart_num, String.format("(%s)", group.childCount()))
                        .setVisible(R.id.group_line, !group.isExpanded())
                        .setVisible(R.id.iv_group, showCheck)
                        .addOnClickListener(R.id.tv_depart_name);
                final ImageView ivGroup = (ImageView) holder.getView(R.id.iv_group);
                ivGroup.setBackgroundResource(group.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                ivGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        group.setCheck(!group.isCheck());
                        ivGroup.setBackgroundResource(group.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        // Every member takes the group's new state, so a checked group means all
                        // its members are checked.
                        for (ChildItem item : group.getSubItems()) {
                            item.setCheck(group.isCheck());
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                final ChildItem child = (ChildItem) entity;
                holder.setText(R.id.tv_doc_name, child.getShowName());
                holder.setVisible(R.id.iv_child, showCheck);
                // The member's own default resource serves as both the placeholder and the error
                // image.
                ImageLoader.getInstance().load(ISATApplication.getInstance(), (RoundedImageView) holder.getView(R.id.civ_photo), Uri.parse(child.getPhotoUrl()), true, child.getDefaultRes(), child.getDefaultRes());
                final ImageView ivChild = (ImageView) holder.getView(R.id.iv_child);
                ivChild.setBackgroundResource(child.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                ivChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        child.setCheck(!child.isCheck());
                        ivChild.setBackgroundResource(child.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);

                        // Finds the group row above this member in the adapter data, then reads
                        // that group from items.
                        int groupPosition = getParentPosition(entity);
                        GroupItem parent = (GroupItem) items.get(groupPosition);
                        // isCheck starts true and becomes false if any member is unchecked. For
                        // example, members [checked, unchecked] leave the group unchecked, while a
                        // group with no members is set checked.
                        boolean isCheck = true;
                        for (ChildItem childItem : parent.getSubItems()) {
                            if (!childItem.isCheck()) {
                                isCheck = false;
                            }
                        }
                        parent.setCheck(isCheck);
                        notifyDataSetChanged();
                    }
                });
                List<TagInfo>tagInfoList =  child.tagList();
                // The tag row is visible only for a non-empty tag list; a null list hides it.
                holder.setVisible(R.id.floatlayout, tagInfoList != null && tagInfoList.size() > 0);
                QMUIFloatLayout floatLayout = (QMUIFloatLayout) holder.getView(R.id.floatlayout);
                // The row is cleared on every bind because a recycled row may still hold earlier
                // tags.
                floatLayout.removeAllViews();
                if (tagInfoList != null && tagInfoList.size() > 0) {
                    // Adds one bordered chip per tag, at 12sp in the primary colour, in list
                    // order.
                    for(TagInfo tagInfo : tagInfoList) {
                        TextView textView = new TextView(context);
                        textView.setPadding(itemPadding, 0, itemPadding, 0);
                        textView.setBackgroundResource(R.drawable.btn_general_blue_border_big_selector);
                        textView.setText(tagInfo.tagName);
                        textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        floatLayout.addView(textView);
                    }
                }
                break;
        }
    }
}

/*
 * Binds a three-level contact list (top entries, groups and members) for an expandable
 * RecyclerView built on BaseMultiItemQuickAdapter. The constructor maps item types 0, 1 and 2 to
 * layouts. The library then calls convert for each visible row, which dispatches on the type to
 * fill it. Check marks live on the entity objects, so a group tap changes its members and a full
 * redraw makes the new marks show. setNewData replaces the list and reopens the entry at position
 * 2.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.im.Child1Item;
import com.valdeza.ehealth.model.entity.im.Group1Item;
import com.valdeza.ehealth.model.entity.im.TopItem;
import com.valdeza.ehealth.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系组织1适配器
 *
 */
public class ContactService1Adapter extends BaseMultiItemQuickAdapter {

    /**
     * This is the same list object the base adapter holds. It is reassigned in the constructor and
     * in setNewData so the two stay in step.
     */
    List<MultiItemEntity> items = new ArrayList<>();
    /**
     * When false, the check icons of top entries, groups and members are hidden.
     */
    private boolean showCheck;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    /**
     * The type numbers must match what each entity's getItemType returns: 0 for a top entry, 1 for
     * a group, 2 for a member.
     */
    public ContactService1Adapter(List<MultiItemEntity> data, boolean showCheck) {
        super(data);
        items = data;
        this.showCheck = showCheck;
        addItemType(0, R.layout.list_expand_top_org);
        addItemType(1, R.layout.list_expand_group_org);
        addItemType(2, R.layout.list_expand_child_org);
    }

    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);
        items = data;
        // Each time the data is replaced, the entry at adapter position 2 is expanded without
        // animation.
        expand(2, false);
    }

    protected void convertItem(final BaseViewHolder holder, final MultiItemEntity entity) {
        Context context = holder.itemView.getContext();
        switch (entity.getItemType()) {
            case 0:
                final TopItem topItem = (TopItem) entity;
                // The divider under a top entry shows only while it is collapsed. Taps on the name
                // go to the adapter's child-click listener.
                holder.setText(R.id.tv_depart_name, topItem.getParentName())
                        .setVisible(R.id.group_line, !topItem.isExpanded())
                        .setVisible(R.id.iv_group, showCheck)
                        .addOnClickListener(R.id.tv_depart_name);
                break;
            case 1:
                final Group1Item group = (Group1Item) entity;
                // The arrow points down while the group is expanded. The count in brackets comes
                // from getChildNum, e.g. a value of 5 shows as "(5)".
                holder.setBackgroundRes(R.id.iv_arrow, group.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                        .setText(R.id.tv_depart_name, group.getParentName())
                        .setText(R.id.tv_depart_num, String.format("(%s)", group.getChildNum()))
                        .setVisible(R.id.group_line, !group.isExpanded())
                        .setVisible(R.id.iv_group, showCheck)
                        .addOnClickListener(R.id.tv_depart_name);
                final ImageView ivGroup = (ImageView) holder.getView(R.id.iv_group);
                ivGroup.setBackgroundResource(group.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                ivGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling a group copies its new state to every member. All rows are then
                        // redrawn so the visible member icons pick up the change.
                        group.setCheck(!group.isCheck());
                        ivGroup.setBackgroundResource(group.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        for (Child1Item item : group.getSubItems()) {
                            item.setCheck(group.isCheck());
                        }

                        notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                final Child1Item item = (Child1Item) entity;
                // Member rows only display their check state; no tap handler is set on their icon
                // here.
                holder.setText(R.id.tv_doc_name, item.getTagUserInfo1().getNick());
                holder.setVisible(R.id.iv_child, showCheck);
                holder.setBackgroundRes(R.id.iv_child, item.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                // The default avatar serves both as the placeholder and as the image shown on a
                // load error.
                ImageLoader.getInstance().load(ISATApplication.getInstance(), (RoundedImageView) holder.getView(R.id.civ_photo), Uri.parse(item.getTagUserInfo1().getFaceUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
                break;
        }
    }
}

/*
 * Binds a two-level doctor list made of group rows (type 0) and member rows
 * (DocGroupChildItem.IM_ITEM). The grouping mode passed to the constructor picks which field
 * labels a group and which fields fill the two text chips under each member, so the same layouts
 * serve three groupings. Check marks are kept on the entities. A member tap recomputes its group's
 * mark from all its siblings, and notifyDataSetChanged then redraws the list. items must stay the
 * same list the base adapter indexes, because member taps look up their group in it by position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.valdeza.ehealth.model.entity.im.ChildItem;
import com.valdeza.ehealth.model.entity.im.GroupItem;
import com.valdeza.ehealth.model.entity.user.DocGroupChildItem;
import com.valdeza.ehealth.model.entity.user.DocGroupItem;
import com.valdeza.ehealth.ui.widget.QMUIFloatLayout;
import com.valdeza.ehealth.ui.widget.RoundedImageView;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactService2Adapter extends BaseMultiItemQuickAdapter {

    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * This is the grouping mode. Mode 1 labels groups by parent name, mode 2 by title name and
     * mode 3 by office type name; any other value sets no group label and no chip text.
     */
    private long GROUP_TYPE;
    private boolean showCheck;
    /**
     * Horizontal chip padding: 4dp, converted to pixels once in the constructor.
     */
    int itemPadding;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public ContactService2Adapter(List<MultiItemEntity> data, boolean showCheck, long group_type) {
        super(data);
        items =  data;
        this.showCheck = showCheck;
        this.GROUP_TYPE = group_type;
        addItemType(0, R.layout.list_expand_group_org);
        addItemType(DocGroupChildItem.IM_ITEM, R.layout.list_expand_child_org);
        itemPadding = DensityUtil.dp2px(ISATApplication.getInstance(), 4.0F);
    }

    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);
        // Keeps items pointing at the new list, so the index from getParentPosition and items.get
        // refer to the same entries.
        items =  data;
    }

    protected void convertItem(BaseViewHolder holder, final MultiItemEntity entity) {
        final Context context = holder.itemView.getContext();

        switch (entity.getItemType()) {
            case 0:
                final DocGroupItem group = (DocGroupItem) entity;
                // The three branches differ only in which getter supplies the group label.
                if (GROUP_TYPE == 1) {
                    holder.setBackgroundRes(R.id.iv_arrow, group.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                            .setText(R.id.tv_depart_name, group.getParentName())
                            .setVisible(R.id.group_line, !group.isExpanded())
                            .setVisible(R.id.iv_group, showCheck)
                            .addOnClickListener(R.id.tv_depart_name);
                } else if (GROUP_TYPE == 2) {
                    holder.setBackgroundRes(R.id.iv_arrow, group.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                            .setText(R.id.tv_depart_name, group.getTitleName())
                            .setVisible(R.id.group_line, !group.isExpanded())
                            .setVisible(R.id.iv_group, showCheck)
                            .addOnClickListener(R.id.tv_depart_name);
                } else if (GROUP_TYPE == 3) {
                    holder.setBackgroundRes(R.id.iv_arrow, group.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_userinfo_more)
                            .setText(R.id.tv_depart_name, group.getOfficeTypeName())
                            .setVisible(R.id.group_line, !group.isExpanded())
                            .setVisible(R.id.iv_group, showCheck)
                            .addOnClickListener(R.id.tv_depart_name);
                }
                final ImageView ivGroup = (ImageView) holder.getView(R.id.iv_group);
                ivGroup.setBackgroundResource(group.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                ivGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling a group here changes only the group's own mark; its members
                        // keep theirs.
                        group.setCheck(!group.isCheck());
                        ivGroup.setBackgroundResource(group.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        notifyDataSetChanged();
                    }
                });
                break;
            case DocGroupChildItem.IM_ITEM:
                final DocGroupChildItem child = (DocGroupChildItem) entity;
                holder.setText(R.id.tv_doc_name, child.getIm().getUserName());
                holder.setVisible(R.id.iv_child, showCheck);
                ImageLoader.getInstance().load(ISATApplication.getInstance(), (RoundedImageView) holder.getView(R.id.civ_photo), Uri.parse(child.getIm().getPhotoUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
                final ImageView ivChild = (ImageView) holder.getView(R.id.iv_child);
                ivChild.setBackgroundResource(child.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                ivChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        child.setCheck(!child.isCheck());
                        ivChild.setBackgroundResource(child.isCheck() ? R.drawable.ic_contact_chose : R.drawable.ic_contact_unchose);
                        // getParentPosition finds the group row above this member in the adapter
                        // data. That index is then used on items, which is why items must be the
                        // same list.
                        int groupPosition = getParentPosition(entity);
                        GroupItem parent = (GroupItem) items.get(groupPosition);
                        // The group ends up checked only when every member is checked. For
                        // example, three members with two checked leave the group unchecked, and
                        // checking the third member checks the group.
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
                // The chip row is made visible when the member has a title name.
                if (child.getIm().getTitlesName() != null) {
                    holder.setVisible(R.id.floatlayout, true);
                }
                QMUIFloatLayout floatLayout = (QMUIFloatLayout) holder.getView(R.id.floatlayout);
                // A recycled row may still hold chips from an earlier bind, so they are cleared
                // before the two new chips are added.
                floatLayout.removeAllViews();
                TextView textView1 = new TextView(context);
                textView1.setPadding(itemPadding, 0, itemPadding, 0);

                // The first chip shows the title name in mode 1 and the department name in modes 2
                // and 3.
                if (GROUP_TYPE == 1) {
                    textView1.setText(child.getIm().getTitlesName());
                } else if (GROUP_TYPE == 2) {
                    textView1.setText(child.getIm().getDepartmentName());
                } else if (GROUP_TYPE == 3) {
                    textView1.setText(child.getIm().getDepartmentName());
                }
                textView1.setTextColor(context.getResources().getColor(R.color.shallow_black));
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                floatLayout.addView(textView1);
                TextView textView2 = new TextView(context);
                textView2.setPadding(itemPadding, 0, itemPadding, 0);
                // The second chip shows the office type in modes 1 and 2 and the title name in
                // mode 3. An empty value, or the placeholder "无级别", leaves the chip blank.
                if (GROUP_TYPE == 1) {
                    textView2.setText(!TextUtils.isEmpty(child.getIm().getOfficeTypeName())
                            && !child.getIm().getOfficeTypeName().equals("无级别") ? child.getIm().getOfficeTypeName() : "");
                } else if (GROUP_TYPE == 2) {
                    textView2.setText(!TextUtils.isEmpty(child.getIm().getOfficeTypeName())
                            && !child.getIm().getOfficeTypeName().equals("无级别") ? child.getIm().getOfficeTypeName() : "");
                } else if (GROUP_TYPE == 3) {
                    textView2.setText(!TextUtils.isEmpty(child.getIm().getTitlesName())
                            && !child.getIm().getTitlesName().equals("无级别") ? child.getIm().getTitlesName() : "");
                }
                textView2.setTextColor(context.getResources().getColor(R.color.shallow_black));
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                floatLayout.addView(textView2);
                break;
        }
    }
}

/*
 * Shows group members as an avatar grid in which trailing entries can act as add and remove
 * buttons. setRelations stores the list and, when asked, appends a type 1 entry for add and a type
 * 2 entry for remove. onBindView draws type 0 entries as members and the others as button icons. A
 * tap on any avatar goes to the item click listener with its position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.im.Relation;
import com.valdeza.ehealth.image.ImageLoadManager;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseRecyclerAdapter {
    ArrayList<Relation> relations;
    boolean showAddButtons = false;

    /**
     * Returns the stored list, including any button entries that were appended.
     */
    public ArrayList<Relation> getRelations() {
        return relations;
    }

    /**
     * @param showAddButtons 是否显示添加、删除按钮
     * @param relations      群成员
     */
    public void setRelations(boolean showAddButtons, ArrayList<Relation> relations) {
        // The list is kept by reference, so appended button entries also show up in the caller's
        // list. A null list becomes an empty one.
        this.relations = relations;
        if (this.relations == null) {
            this.relations = new ArrayList<>();
        }
        if (showAddButtons) {
            // The remove entry is added only when there was at least one member. For example, 3
            // members give 5 entries, while 0 members give 1 entry holding only the add button.
            boolean hasItem = this.relations.size() > 0;
            this.relations.add(new Relation(1));
            if (hasItem) {
                this.relations.add(new Relation(2));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        Relation relation = getRelation(position);
        ImageView avaView = (ImageView) holder.getView(R.id.iv_ava);

        //设置成员昵称
        TextView tv_groupName = (TextView) holder.getView(R.id.tv_group_name);
        // INVISIBLE rather than GONE keeps the name's space, so button cells line up with member
        // cells.
        tv_groupName.setVisibility(relation.type == 0 ? View.VISIBLE : View.INVISIBLE);
        if (relation.type == 0) {//显示成员时，才显示名字
            holder.setText(R.id.tv_group_name, relation.nick);

            //设置默认头像
            int defAva = relation.getDefaultRes();
            ImageLoadManager.getInstance().display(ISATApplication.getInstance(), avaView, Uri.parse(relation.getFaceUrl()), true, defAva, defAva);

            // The delete badge on members follows the showAddButtons field, not the setRelations
            // parameter of the same name.
            holder.setVisible(R.id.iv_delete, showAddButtons);
        } else {
            //不显示成员时，隐藏删除按钮
            holder.setVisible(R.id.iv_delete, false);
            if (relation.type == 1) {//添加按钮
                holder.setImageRes(R.id.iv_ava, R.drawable.ic_member_add);
            } else if (relation.type == 2) {//删除按钮
                holder.setImageRes(R.id.iv_ava, R.drawable.ic_member_remove);
            }
        }

        // The listener is set for every entry type, so an item click listener must be set; the
        // receiver tells members from buttons by position or type.
        holder.setOnClickListener(R.id.iv_ava, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(null, v, position);
            }
        });
    }

    public Relation getRelation(int position) {
        return relations.get(position);
    }

    @Override
    public int getItemCount() {
        return relations == null ? 0 : relations.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_group_member;
    }
}

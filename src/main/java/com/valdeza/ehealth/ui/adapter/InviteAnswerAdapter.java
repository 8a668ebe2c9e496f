/*
 * Binds InviteAnswerList records into list_item_inviteanswer rows. Each row shows a title, a group
 * name, reply and support counts, a group image, and a nested horizontal list of the record's
 * comments. setData must run before rows appear, and getItemCount reports zero until it does.
 * Every bind creates a fresh InviteAnswerUserAdapter for the row's nested RecyclerView and hands
 * it the record's comment list. Clicks on the reply count, the support count and iv_share all go
 * to the shared onItemClickListener through PositionClickListener.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.InviteAnswerList;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class InviteAnswerAdapter extends BaseRecyclerAdapter {
    List<InviteAnswerList> items;
     Context context;
     /**
      * Reassigned on every bind to the reply-count view of the row just bound, so it points at
      * whichever row was bound last rather than at any particular item.
      */
     TextView luckView;
    String category;
    /**
     * Overwritten on every bind, so it holds the item of the most recently bound row.
     */
    InviteAnswerList inviteAnswerList;

    public InviteAnswerAdapter(Context context) {
        this.context = context;
    }

    /**
     * category is compared in onBindView against a fixed label; when it matches, every bound row
     * hides iv_share. notifyDataSetChanged makes all visible rows rebind with the new list.
     */
    public void setData(List<InviteAnswerList> items, String category) {
        this.items = items;
        this.category = category;
        notifyDataSetChanged();
    }



    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        inviteAnswerList = getItem(position);
        holder.setText(R.id.tv_content,inviteAnswerList.getTitle());
        holder.setText(R.id.tv_title,inviteAnswerList.getGroupName());
        // category is dereferenced here, so setData must have supplied it before the first bind.
        if (category.equals("社群动态")){
            holder.findView(R.id.iv_share).setVisibility(View.GONE);
        }
        // A null count renders as 0 instead of the text "null". For example, a commentNum of 5
        // gives "5" followed by the reply suffix.
        if (inviteAnswerList.getCommentNum()==null){
            holder.setText(R.id.tv_luck, "0个回复");
        }else {holder.setText(R.id.tv_luck, inviteAnswerList.getCommentNum() +"个回复");}

        if (inviteAnswerList.getSupportNum()==null){
            holder.setText(R.id.tv_message_response, "0次赞同");
        }else {holder.setText(R.id.tv_message_response, inviteAnswerList.getSupportNum()+"次赞同");}
        holder.setText(R.id.iv_share, "回答");
        String headImg = inviteAnswerList.getGroupImg();
        // With a URL, ImageLoader fetches it and uses the default doctor avatar as both
        // placeholder and error image. Without one, the default avatar is set directly.
        if (headImg != null) {
            int defaultAvatar = AvatarIcons.getDoctorAvatarIcon(0, false);
            ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(headImg), true, defaultAvatar, defaultAvatar);
        } else {
            ((ImageView) holder.findView(R.id.civ_photo)).setImageResource(AvatarIcons.getDoctorAvatarIcon(0, false));
        }
        luckView = (TextView) holder.findView(R.id.tv_luck);
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
        // A new layout manager and nested adapter are built on each bind, so a recycled row never
        // keeps the nested list of the item it showed before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        InviteAnswerUserAdapter inviteAnswerUserAdapter = new InviteAnswerUserAdapter(context);
        recyclerView.setAdapter(inviteAnswerUserAdapter);
        // The nested list is visible only for a non-empty comment list. A null list matches
        // neither branch, so visibility is not touched here.
        if (inviteAnswerList.getBbsCommentVOList() !=null){
            if (inviteAnswerList.getBbsCommentVOList().size()>0){
                inviteAnswerUserAdapter.setData(inviteAnswerList.getBbsCommentVOList());
                holder.findView(R.id.recycler_view).setVisibility(View.VISIBLE);

            }else{
                holder.findView(R.id.recycler_view).setVisibility(View.GONE);
            }
        }
        // These listeners are built from holder.viewType, not from the adapter position.
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(onItemClickListener, holder.viewType));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public InviteAnswerList getItem(int position) {
        // No bounds check is made; position must lie within items.
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inviteanswer;
    }
}

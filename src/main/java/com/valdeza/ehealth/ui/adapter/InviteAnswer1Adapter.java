/*
 * Lists invited questions. Each row shows the title, group name, reply count, agree count, an
 * avatar, and a horizontal strip of replying users fed to a nested InviteAnswerUserAdapter. Three
 * text views forward taps to the shared onItemClickListener through PositionClickListener. setData
 * swaps the list and refreshes all rows.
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

public class InviteAnswer1Adapter extends BaseRecyclerAdapter {

    Context context;
    List<InviteAnswerList> data;
    /**
     * Overwritten on every bind, so it holds the most recently bound row, not a selected one.
     */
    InviteAnswerList currentItem;
    /**
     * Likewise holds the reply-count view of the most recently bound row.
     */
    TextView luckView;
    public InviteAnswer1Adapter(Context context) {
        this.context = context;
    }

    public void setData(List<InviteAnswerList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        currentItem = getItem(position);
        holder.setText(R.id.tv_content, currentItem.getTitle());
        holder.setText(R.id.tv_title, currentItem.getGroupName());
        // The share view is hidden, although its text and click handler are still set below.
        holder.getView(R.id.iv_share).setVisibility(View.GONE);
        // A null comment count is shown as "0个回复" rather than "null个回复".
        if (currentItem.getCommentNum() == null) {
            holder.setText(R.id.tv_luck, "0" + "个回复");
        } else {
            holder.setText(R.id.tv_luck, currentItem.getCommentNum() + "个回复");
        }
        if (currentItem.getSupportNum() == null) {
            holder.setText(R.id.tv_message_response, "0" + "次赞同");
        } else {
            holder.setText(R.id.tv_message_response, currentItem.getSupportNum() + "次赞同");
        }
        holder.setText(R.id.iv_share, "回答");
        String img = currentItem.getGroupImg();
        int defaultIcon = AvatarIcons.getDoctorAvatarIcon(0, false);
        // Shows the group image first; a null URL falls back to the default icon.
        ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), img == null ? Uri.EMPTY : Uri.parse(img), true, defaultIcon, defaultIcon);
        luckView = (TextView) holder.getView(R.id.tv_luck);
        // When the question has a user with an image URL, that image is loaded into the same view
        // and replaces the group image.
        if (currentItem.getUser() != null) {
            String headImg = currentItem.getUser().getImgUrl();
            if (null != headImg) {
                ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.parse(headImg), true, defaultIcon, defaultIcon);
            }
        }
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        // A new layout manager and a new adapter are created on each bind, so the nested list
        // never keeps state from a recycled row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        InviteAnswerUserAdapter adapter = new InviteAnswerUserAdapter(context);
        recyclerView.setAdapter(adapter);
        if ( null != currentItem.getBbsCommentVOList()) {
            adapter.setData(currentItem.getBbsCommentVOList());
        }
        // Each tap target gets its own PositionClickListener, which wraps the shared
        // onItemClickListener and the holder's viewType.
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(onItemClickListener, holder.viewType));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public InviteAnswerList getItem(int position) {
        // There is no bounds check, so the position must be below getItemCount.
        return data.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inviteanswer1;
    }
}

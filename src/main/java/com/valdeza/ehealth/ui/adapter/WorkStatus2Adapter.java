/*
 * Uses the same row layout as WorkStatus1Adapter, list_item_workstatus1, but fills it from
 * InviteAnswerList records. Each row shows the group name as title, the description, the creation
 * time, the support and comment counts, the group image, and an image strip built by a new
 * ImageUrlAdapter per bind. Tapping a civ_photo view in the strip starts DispatchImageActivity
 * with the record's image list under "list". items is package-private, and getItemCount reports
 * zero while it is null.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.InviteAnswerList;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.io.Serializable;
import java.util.List;

public class WorkStatus2Adapter extends BaseRecyclerAdapter {

    List<InviteAnswerList> items;
    /**
     * Reassigned on every bind to the last bound row's support-count view.
     */
    TextView luckView;
    /**
     * Holds the item of the most recently bound row; the image click handler reads items by
     * position instead.
     */
    InviteAnswerList inviteAnswerList;

    Context context;

    public WorkStatus2Adapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        inviteAnswerList = getItem(position);
        holder.setText(R.id.tv_title, inviteAnswerList.getGroupName());
        holder.setText(R.id.tv_content, inviteAnswerList.getDescdata());
        holder.setText(R.id.tv_time, inviteAnswerList.getTimeCreate());
        // String.valueOf renders a null count as the text "null", whereas InviteAnswerAdapter
        // shows 0 for null counts.
        holder.setText(R.id.tv_luck, String.valueOf(inviteAnswerList.getSupportNum()));
        holder.setText(R.id.tv_message_response, String.valueOf(inviteAnswerList.getCommentNum()));
        luckView = (TextView) holder.findView(R.id.tv_luck);

        String groupImg = inviteAnswerList.getGroupImg();


        int defaultAvatar = AvatarIcons.getDoctorAvatarIcon(0, false);
        // groupImg goes straight to Uri.parse, with the default doctor avatar as both placeholder
        // and error image.
        ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(groupImg), true, defaultAvatar, defaultAvatar);

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ImageUrlAdapter imageUrlAdapter = new ImageUrlAdapter();
        recyclerView.setAdapter(imageUrlAdapter);
        // The URLs are set after the adapter is attached, so the strip shows this record's images.
        imageUrlAdapter.setImageUrls(inviteAnswerList.getImgList());

        imageUrlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int imageIndex) {
                // Only civ_photo taps in the strip open the viewer, passing the whole list rather
                // than the tapped index.
                if (v.getId() == R.id.civ_photo) {
                    Intent intent = new Intent(context, DispatchImageActivity.class);
                    Bundle bundle = new Bundle();
                    inviteAnswerList.getImgList();
                    // position is captured at bind time, so the tap reaches this row's record even
                    // after the shared field has moved on. The cast needs a Serializable list at
                    // runtime.
                    bundle.putSerializable("list", (Serializable) items.get(position).getImgList());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // These listeners are built from holder.viewType, like those in WorkStatus1Adapter.
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(onItemClickListener, holder.viewType));
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public InviteAnswerList getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_workstatus1;
    }
}

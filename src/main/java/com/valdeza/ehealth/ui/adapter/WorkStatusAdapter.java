/*
 * Shows a feed of work-status posts, each with group name, text, like and comment counts, and a
 * group image. A horizontal strip of post images comes from a nested ImageUrlAdapter. Tapping an
 * image opens DispatchImageActivity with that post's image list in the "list" extra. Like, reply
 * and share taps are forwarded through PositionClickListener built from onItemClickListener and
 * holder.viewType. The item and likeView fields are overwritten on every bind, so they hold the
 * last row bound.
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
import com.valdeza.ehealth.model.entity.sign.WorkStatusInfo;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.io.Serializable;
import java.util.List;

public class WorkStatusAdapter extends BaseRecyclerAdapter {
    List<WorkStatusInfo> infos;
    Context context;
    /**
     * Holds whichever row was bound most recently, not a particular row.
     */
    WorkStatusInfo item;
    TextView likeView;
    public WorkStatusAdapter(Context context){
        this.context = context;

    }

    @Override
    public void onBindView(final AdapterViewHolder holder, final int position) {
        item = getItem(position);
        holder.setText(R.id.tv_title, item.getGroupName());
        holder.setText(R.id.tv_content, item.getDescdata());
        holder.setText(R.id.tv_luck, String.valueOf(item.getSupportNum()));
        holder.setText(R.id.tv_message_response, String.valueOf(item.getCommentNum()));
        likeView = (TextView) holder.getView(R.id.tv_luck);
        String photoUrl = item.getGroupImg();

        // The group image falls back to the gender-0 doctor avatar.
        int icon = AvatarIcons.getDoctorAvatarIcon(0, false);
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.parse(photoUrl), true, icon, icon);

        RecyclerView sign_list = (RecyclerView) holder.getView(R.id.recycler_view);
        // A new layout manager and image adapter are attached on every bind, replacing whatever
        // the recycled row held.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sign_list.setLayoutManager(linearLayoutManager);
        ImageUrlAdapter adapter = new ImageUrlAdapter();
        sign_list.setAdapter(adapter);
        adapter.setImageUrls(item.getImgList());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder view, View itemView, int pos) {
                if (itemView.getId() == R.id.civ_photo){
                    //进入查看大图
                    Intent intent = new Intent(context, DispatchImageActivity.class);
                    Bundle bundle = new Bundle();
                    item.getImgList();
                    // The image list comes from infos at the captured position, so it belongs to
                    // the row that was bound even if item now points elsewhere. The cast requires
                    // getImgList to return a Serializable list.
                    bundle.putSerializable("list",(Serializable)infos.get(position).getImgList());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            }
        });

        //点赞
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(onItemClickListener, holder.viewType));
        //回复
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(onItemClickListener, holder.viewType));
        //分享
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(onItemClickListener, holder.viewType));
    }

    public WorkStatusInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_workstatus;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return infos == null ? 0 : infos.size();
    }

}

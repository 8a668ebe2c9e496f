/*
 * Binds WorkStatusInfo posts into list_item_workstatus1 rows: nickname, text, creation time,
 * support and comment counts, a doctor-reply label, an avatar, and a horizontal image strip. The
 * strip is driven by a new ImageUrlAdapter on each bind. Tapping a civ_photo view in the strip
 * starts DispatchImageActivity, passing the post's whole image list as a Serializable extra under
 * "list". Clicks on the counts and iv_share go to the shared listener.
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

public class WorkStatus1Adapter extends BaseRecyclerAdapter {

    List<WorkStatusInfo> items;
    /**
     * Reassigned on every bind, so it refers to the last bound row's support-count view.
     */
    TextView luckView;
    /**
     * Overwritten on every bind; click handlers therefore read items by position instead of this
     * field.
     */
    WorkStatusInfo workStatusInfo;

    Context context;

    public WorkStatus1Adapter(Context context) {
        this.context = context;
    }

    public void setData(List<WorkStatusInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the list last passed to setData, or null before that.
     */
    public List<WorkStatusInfo> getItems() {
        return items;
    }


    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        workStatusInfo = getItem(position);
        holder.setText(R.id.tv_title, workStatusInfo.getNick());
        holder.setText(R.id.tv_content, workStatusInfo.getDescdata());
        holder.setText(R.id.tv_time, workStatusInfo.getTime_create());
        holder.setText(R.id.tv_luck, String.valueOf(workStatusInfo.getSupportNum()));
        holder.setText(R.id.tv_message_response, String.valueOf(workStatusInfo.getCommentNum()));
        luckView = (TextView) holder.findView(R.id.tv_luck);

        String headImg = workStatusInfo.getHeadImg();
        // Chooses between the replied and not-replied labels; both branches set the text, so
        // recycled rows are overwritten.
        if (workStatusInfo.isIsdocComment() == true ){

            holder.setText(R.id.tv_doctor_response,"医生已回复");
        }else {
            holder.setText(R.id.tv_doctor_response,"医生未回复");
        }


        int defaultAvatar = AvatarIcons.getDoctorAvatarIcon(0, false);
        // headImg goes straight to Uri.parse, with the default doctor avatar as placeholder and
        // error image.
        ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(headImg), true, defaultAvatar, defaultAvatar);

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ImageUrlAdapter imageUrlAdapter = new ImageUrlAdapter();
        // The adapter is attached first and then given the URLs, so the strip redraws with the
        // current post's images.
        recyclerView.setAdapter(imageUrlAdapter);
        imageUrlAdapter.setImageUrls(workStatusInfo.getImgList());

        imageUrlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int imageIndex) {
                // Only taps whose view id is civ_photo open the viewer, and the full list is sent
                // rather than the tapped index.
                if (v.getId() == R.id.civ_photo) {
                    Intent intent = new Intent(context, DispatchImageActivity.class);
                    Bundle bundle = new Bundle();
                    workStatusInfo.getImgList();
                    // position is captured at bind time, so the tap opens the images of the row it
                    // was bound for rather than those in the shared field. The cast needs the list
                    // to be Serializable at runtime.
                    bundle.putSerializable("list", (Serializable) items.get(position).getImgList());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // These listeners are built from holder.viewType rather than the position.
        holder.setOnClickListener(R.id.tv_luck, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.tv_message_response, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.iv_share, new PositionClickListener(onItemClickListener, holder.viewType));
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public WorkStatusInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_workstatus1;
    }
}

/*
 * Shows the steps of a referral as a vertical timeline. Each step has the operator's role and
 * name, a coloured status, an optional remark, a time, an avatar and a three-column grid of
 * photos. A connector view links each step to the next; it shrinks to a thin line when the step
 * has no photos and is hidden on the last step. Tapping a photo opens DispatchImageActivity with
 * the step's whole photo list. The context supplies colours, density and activity starts, and the
 * activity supplies the screen width.
 */
package com.valdeza.ehealth.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoadManager;
import com.valdeza.ehealth.model.entity.refer.ReferFlowItem;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.lib.screen.ScreenHelper;

import java.io.Serializable;
import java.util.List;

public class ReferFlowAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * Null until setFlows is called; getItemCount then reports zero.
     */
    public List<ReferFlowItem> flows;
    public Activity activity;

    public ReferFlowAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setFlows(List<ReferFlowItem> flows) {
        this.flows = flows;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        final ReferFlowItem flow = getFlow(position);
        holder.setText(R.id.tv_doctor, flow.getOperationUserTypeName());
        holder.setText(R.id.tv_name, flow.getOperationUserName());

        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        View view = holder.getView(R.id.view);
        // Two operation type codes are drawn in red and all others in the primary colour. The same
        // pair also decides whether a remark can show.
        if (flow.getOperationType()==1044103 | flow.getOperationType()==1044105) {
            tv_status.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            tv_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // The remark views are hidden first so that a recycled row does not keep a remark from
        // another step. They are shown again only for those two codes when the remark is
        // non-empty.
        holder.getView(R.id.ll_remark).setVisibility(View.GONE);
        holder.getView(R.id.tv_remark).setVisibility(View.GONE);
        if (flow.getOperationType()==1044103 | flow.getOperationType()==1044105) {
            if (flow.getOperationRemark() != null && flow.getOperationRemark().length() > 0) {
                holder.getView(R.id.ll_remark).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_remark).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_remark, flow.getOperationRemark());
                holder.setText(R.id.tv_remark1, "备注:");
            }
        }

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The connector's size from the layout is cached in a tag on first bind. Rows can then
        // restore it after an earlier bind shrank it.
        int[] connectorSize = (int[]) view.getTag(R.id.view);
        if (connectorSize == null) {
            connectorSize = new int[]{layoutParams.width, layoutParams.height};
            view.setTag(R.id.view, connectorSize);
        }
        if (flow.getPhotoUrls() == null || flow.getPhotoUrls().size() <= 0) {
            // These are pixel values: a photo-less step gets a 1 by 60 connector, and a step with
            // photos gets back the cached layout size.
            layoutParams.width = 1;
            layoutParams.height = 60;
            view.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = connectorSize[0];
            layoutParams.height = connectorSize[1];
            view.setLayoutParams(layoutParams);
        }
        if (this.flows.size() > 0) {
            // The last step hides its connector because nothing follows it; every other step shows
            // it.
            if (position == this.flows.size() - 1) {
                holder.getView(R.id.view).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view).setVisibility(View.VISIBLE);
            }
        }
        holder.setText(R.id.tv_status, flow.getOperationTypeName());
        holder.setText(R.id.tv_time, flow.getOperationTime());

        // The doctor avatar icon serves as both placeholder and error image. With a null URL, no
        // image is loaded and the doctor avatar icon is shown.
        int doctorAvatarIcon = AvatarIcons.getDoctorAvatarIcon(0, false);
        String iconUrl = flow.getPhotoUrl();
        ImageView headView = (ImageView) holder.getView(R.id.civ_photo);
        if (iconUrl != null) {
            ImageLoadManager.getInstance().display(ISATApplication.getInstance(), headView, Uri.parse(iconUrl),
                    true, doctorAvatarIcon, doctorAvatarIcon);
        } else {
            headView.setImageResource(doctorAvatarIcon);
        }

        // The grid's layout manager and adapter are replaced on every bind.
        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        int occupiedWidth = DensityUtil.dpToPx(context, 108.0F);
        //每行三张图
        int width = (ScreenHelper.getScreenWidth(activity) - occupiedWidth) / 3;
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        ImagePathAdapter adapter = new ImagePathAdapter(context, width);
        mRecyclerView.setAdapter(adapter);
        // The adapter is attached before the paths are set.
        adapter.setImagePaths(flow.getPhotoUrls());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Only clicks on the photo view act. The full photo list goes out under the key
                // "list", not just the tapped photo.
                if (view.getId() == R.id.civ_photo) {//查看大图
                    if(flow.getPhotoUrls() != null && flow.getPhotoUrls().size() > 0) {
                        Intent intent = new Intent(context, DispatchImageActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast needs the photo list's runtime type to be Serializable, or
                        // putSerializable cannot take it.
                        bundle.putSerializable("list", (Serializable) flow.getPhotoUrls());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return flows == null ? 0 : flows.size();
    }


    public ReferFlowItem getFlow(int position) {
        return flows.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_flow;
    }

}

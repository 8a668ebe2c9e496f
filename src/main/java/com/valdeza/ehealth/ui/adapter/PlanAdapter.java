/*
 * Shows each plan as a list_item_plan row with title, description, organisation names, an optional
 * first image and two badges. tv_orgName gets new layout params on every bind. When the plan has
 * images, tv_orgName aligns with the image's bottom; when it has none, it sits below the
 * description with a 12 dp top margin. Plans with planStatus 2 and status 1 show the tv_off badge
 * and grey text.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.List;

public class PlanAdapter extends BaseRecyclerAdapter {
    List<PlanInfo> plans;
    /**
     * 12 dp converted to pixels once per adapter from the application context; used as the top
     * margin when there is no image.
     */
    int imageMargin = DensityUtil.dp2px(ISATApplication.getInstance(), 12.0F);

    public void setPlans(List<PlanInfo> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        PlanInfo planInfo = getPlan(position);
        holder.setText(R.id.tv_title, planInfo.planName);
        holder.setText(R.id.tv_content, planInfo.planDesp);

        holder.setText(R.id.tv_orgName, planInfo.orgNames);
        // tv_cream shows only when isOk is 1.
        holder.setVisible(R.id.tv_cream, planInfo.isOk == 1);

        ImageView imageView = holder.getView(R.id.iv_img);
        TextView tv_orgName = holder.getView(R.id.tv_orgName);

        // Fresh params on each bind stop ALIGN_BOTTOM or BELOW rules from a previous bind of the
        // recycled row from carrying over.
        RelativeLayout.LayoutParams tvOrgNameParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvOrgNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvOrgNameParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_img);

        // The branch below adds more rules to this same params object after it is set on the view.
        tv_orgName.setLayoutParams(tvOrgNameParams);

        List<String> imgList = planInfo.imgList;
        boolean isImgVisible = false;

        // A null or empty image list hides iv_img and lin_status; otherwise only the first image
        // is loaded.
        if (imgList != null && imgList.size() > 0) {
            isImgVisible = true;
        }
        holder.setVisible(R.id.tv_cream, planInfo.isOk == 1);
        holder.setVisible(R.id.tv_off, planInfo.planStatus == 2 && planInfo.status == 1);
        holder.setVisible(R.id.iv_img, isImgVisible);
        holder.setVisible(R.id.lin_status, isImgVisible);

        if (isImgVisible) {
            String iniPath = imgList.get(0);
            // The common_bg colour resource is given in both resource slots of the loader.
            ImageLoader.getInstance().display(ISATApplication.getInstance(), imageView, Uri.parse(iniPath), true, R.color.common_bg, R.color.common_bg);

            tvOrgNameParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_img);
        } else {
            tvOrgNameParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            tvOrgNameParams.topMargin = imageMargin;

        }

        // The same condition that shows tv_off also greys the title and content. Every other
        // combination resets them to black for reused rows.
        if (planInfo.planStatus == 2 && planInfo.status == 1) {
            holder.setTextColorRes(R.id.tv_title, R.color.gray_text);
            holder.setTextColorRes(R.id.tv_content, R.color.gray_text);
        } else {
            holder.setTextColorRes(R.id.tv_title, R.color.black);
            holder.setTextColorRes(R.id.tv_content, R.color.black);
        }


    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so no row binds before setPlans.
        return plans == null ? 0 : plans.size();
    }

    public PlanInfo getPlan(int position) {
        return plans.get(position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_plan;
    }

}

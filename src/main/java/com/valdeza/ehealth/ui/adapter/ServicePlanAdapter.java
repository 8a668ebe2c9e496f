/*
 * Shows plans sorted by ServicePlanInfo's natural order, each with an action icon whose clicks go
 * to the listener given at construction. Unexecuted plans (exeUser 0) get enabled text and a "do"
 * icon. Executed plans with a description or records get a "record" icon, and the rest hide the
 * icon. addOrUpdatePlan and removePlan edit the list in place and then refresh.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.order.ServicePlanInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 在线签约计划adapter
 */
public class ServicePlanAdapter extends BaseListAdapter {
    List<ServicePlanInfo> plans;
    /**
     * Shared by every icon; the clicked plan is found through the icon's tag.
     */
    View.OnClickListener clickListener;

    public ServicePlanAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setPlans(List<ServicePlanInfo> plans) {
        this.plans = plans;
        if(plans!=null) {
            // Sorts the caller's list in place.
            Collections.sort(plans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Executed plans (exeUser above 0) get type 0, and all others get -1.
        if(getPlan(position).exeUser>0){
            return 0;
        }
        return -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_service_plan;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        ServicePlanInfo info = getPlan(position);
        holder.setText(R.id.tv_date, info.getPlanTime());
        holder.setText(R.id.tv_content, info.planDesp);

        TextView text=holder.getView(R.id.tv_date);
        TextView text2=holder.getView(R.id.tv_content);
        // Text is enabled only for unexecuted plans, so executed plans show the disabled look.
        text.setEnabled(info.exeUser==0);
        text2.setEnabled(info.exeUser==0);

        ImageView imageView =  holder.getView(R.id.iv_img);
        // The tag tells the shared listener which plan was clicked.
        imageView.setTag(info);
        imageView.setVisibility(View.VISIBLE);
        if(info.exeUser==0){//还未执行
            holder.setImageRes(R.id.iv_img, R.drawable.ic_plan_do);
            holder.setOnClickListener(R.id.iv_img, clickListener);
        } else if(!TextUtils.isEmpty(info.exeDesp)||(info.exeRecList!=null&&info.exeRecList.size()>0)){
            holder.setImageRes(R.id.iv_img, R.drawable.ic_plan_record);
            holder.setOnClickListener(R.id.iv_img, clickListener);
        } else {
            // INVISIBLE keeps the icon's space, so the row layout does not shift.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return plans==null?0:plans.size();
    }

    public ServicePlanInfo getPlan(int position) {
        return plans.get(position);
    }

    public void removePlan(int index){
        if(getItemCount()> index){
            plans.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by planId. A plan whose id is already present replaces that entry at the same index;
     * otherwise it is appended. For example, ids [3,7] plus a plan with id 7 still give two
     * entries, while id 9 gives three. The list is then re-sorted.
     */
    public void addOrUpdatePlan(ServicePlanInfo plan){
        if(getItemCount()>0){
            boolean exist=false;
            for (int i=0;i<plans.size();i++){
                if(plans.get(i).planId==plan.planId){
                    plans.remove(i);
                    plans.add(i,plan);
                    exist=true;
                    break;
                }
            }
            if(!exist){
                plans.add(plan);
            }

        } else {
            // A null list is created here; a non-null empty list is reused.
            if(plans==null){
                plans=new ArrayList<>();
            }
            plans.add(plan);
        }
        if(plans!=null) {
            Collections.sort(plans);
        }
        notifyDataSetChanged();
    }
}

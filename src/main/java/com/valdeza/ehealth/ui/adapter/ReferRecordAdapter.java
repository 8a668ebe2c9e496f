/*
 * Lists referral records. Each row shows the applying doctor's name with the referral type, the
 * status name, and the patient's name, age, gender and creation time. The status text is red for
 * two specific status codes and the primary color otherwise. setData must supply the Context,
 * because it is needed to resolve those colors during binding.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.refer.ReferRecordItem;

import java.util.List;

/**
 * 转诊等待
 *
 */
public class ReferRecordAdapter extends BaseListAdapter {

    List<ReferRecordItem> records;
    /**
     * Only set by setData; binding a row before setData has run leaves this null.
     */
    Context context;

    public void setData(List<ReferRecordItem> records, Context context) {
        this.records = records;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        ReferRecordItem record = getItem(position);
        //申请医生名称 + 提交的转诊申请( + 转诊类型 + )
        String text=record.applicationDoctorName+"提交的转诊申请("+record.refTypeName+")";
        holder.setText(R.id.tv_who_udpaterefer,text);
        TextView textView=holder.getView(R.id.tv_refer_status);
        holder.setText(R.id.tv_refer_status, record.refStatusName);
        // Only these two status codes are shown in red.
        if ((record.refStatus == 1044103) || (record.refStatus == 1044105)) {
            textView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        holder.setText(R.id.tv_name, record.getPatientName() + "");
        // An age of 0 is shown as an empty field instead of "0".
        if (record.getPatientAge() == 0) {
            holder.setText(R.id.tv_age, "");
        } else {
            holder.setText(R.id.tv_age, record.getPatientAge() + "");
        }
        holder.setText(R.id.tv_sex, getGenderText(record.getPatientGender()));
        holder.setText(R.id.tv_time, record.getTimeCreate());
    }


    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }


    public ReferRecordItem getItem(int position) {
        return records.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_referwait;
    }

    /**
     * Maps 1 to 男 and 0 to 女; any other value, including negative ones, gives 其他.
     */
    public String getGenderText(int gender) {
        String text;
        if (gender == 1) {
            text = "男";
        } else if (gender == 0) {
            text = "女";
        } else {
            text = "其他";
        }
        return text;
    }

}

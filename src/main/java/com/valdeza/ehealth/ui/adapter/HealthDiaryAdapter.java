/*
 * Shows health diary entries as rows, each with a publish date, consultation type, record text and
 * a lock mark for entries that are not public. setDiaries swaps in the whole list at once and
 * triggers a full redraw.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.TextUtils;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.HealthDiary;
import com.valdeza.ehealth.util.DateUtil2;

import java.util.ArrayList;
import java.util.List;

public class HealthDiaryAdapter extends BaseListAdapter {
    /**
     * Starts as an empty list, so the adapter reports zero rows before any data arrives.
     */
    List<HealthDiary> diaries = new ArrayList<HealthDiary>();

    public void setDiaries(List<HealthDiary> diaries) {
        this.diaries = diaries;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int index) {
        HealthDiary diary = getDiary(index);

        // A missing or empty publish time is shown as a dash and is not parsed.
        if (!TextUtils.isEmpty(diary.timePublish)) {
            holder.setText(R.id.tv_date, DateUtil2.formatDate(DateUtil2.parseDate(diary.timePublish).getTime()));
        } else {
            holder.setText(R.id.tv_date, "-");
        }
        holder.setText(R.id.tv_type, diary.consultTypeName);
        holder.setText(R.id.tv_content, diary.medicaRecord);
        // The lock icon appears only when isPublic is 0.
        holder.setVisible(R.id.iv_lock, diary.isPublic == 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_health_report;
    }

    @Override
    public int getItemCount() {
        return diaries != null ? diaries.size() : 0;
    }

    public HealthDiary getDiary(int index) {
        return diaries.get(index);
    }
}

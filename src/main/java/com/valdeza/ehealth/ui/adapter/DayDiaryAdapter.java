/*
 * Renders one row per day, each holding a nested vertical list of that day's HealthDiary entries
 * through its own HealthDiaryAdapter2. Clicks in the nested list are forwarded to this adapter's
 * onItemClickListener with the inner row's holder, view and position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.DayDiary;
import com.valdeza.ehealth.model.entity.HealthDiary;

import java.util.List;

public class DayDiaryAdapter extends BaseRecyclerAdapter {

    List<DayDiary> days;
    private int position;

    public void setDays(List<DayDiary> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_day_diary;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        DayDiary dayDiary = getItem(position);
        // Takes the characters at indexes 5 through 9 of day, so day must have at least 10
        // characters or substring throws.
        holder.setText(R.id.tv_date, dayDiary.day.substring(5, 10));
        holder.setText(R.id.tv_week, dayDiary.week);
        List<HealthDiary> diaries = dayDiary.list;
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycle_diary);
        // A new layout manager and a new nested adapter are created on every bind, so a recycled
        // row never keeps the previous day's diaries.
        recyclerView.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
        HealthDiaryAdapter2 healthDiaryAdapter = new HealthDiaryAdapter2();
        healthDiaryAdapter.setDiaries(diaries);
        recyclerView.setAdapter(healthDiaryAdapter);
        healthDiaryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    public DayDiary getItem(int position) {
        return days.get(position);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

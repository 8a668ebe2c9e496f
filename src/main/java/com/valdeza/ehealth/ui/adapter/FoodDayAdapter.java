/*
 * Shows one row per day: a date header over a nested vertical list of that day's foods. On each
 * bind the nested RecyclerView gets a new layout manager and a new FoodAdapter filled with the
 * day's foodList. This adapter's click listener is passed down, so clicks on food rows reach
 * whoever listens on the day list.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.document.FoodData;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;

import java.util.List;

public class FoodDayAdapter extends BaseRecyclerAdapter {
    /**
     * Null until setDays is called; getItemCount then reports zero.
     */
    List<FoodData> days;

    public void setDays(List<FoodData> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        FoodData day = getDay(position);
        holder.setText(R.id.tv_date, day.logDate);

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler);
        // A new layout manager is set on each bind, replacing the one from the view's previous
        // use.
        recyclerView.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
        // A row view gets the divider decoration only on its first bind; later binds of that
        // view, including after recycling, add none.
        if (recyclerView.getTag(R.id.recycler) == null)
        {
            recyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent, ISATApplication.getInstance(), R.dimen.divider_10, 0));
            recyclerView.setTag(R.id.recycler, Boolean.TRUE);
        }

        // A fresh inner adapter is made on every bind. Foods are set before setAdapter because
        // FoodAdapter.setFoods does not notify on its own.
        FoodAdapter adapter = new FoodAdapter();
        // The listener is copied at bind time, so a listener set on this adapter later reaches
        // only rows bound after that.
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setFoods(day.foodList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    public FoodData getDay(int position) {
        return days.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_sport_out;
    }
}

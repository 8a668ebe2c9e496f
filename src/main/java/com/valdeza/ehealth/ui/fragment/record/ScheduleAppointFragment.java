package com.valdeza.ehealth.ui.fragment.record;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.adapter.AppointSetAdapter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 安排预约：可编辑的出诊时段行（AppointSetAdapter），末行添加，删除按钮去掉该行
 */
public class ScheduleAppointFragment extends BaseFragment {

    AppointSetAdapter adapter;

    @Override
    public String getTitle() {
        return getString(R.string.schedule_appoint);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppointSetAdapter();
        adapter.setItems(null);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                if (position == adapter.getItemCount() - 1) {
                    adapter.addItem();
                } else if (view.getId() == R.id.tv_delete) {
                    adapter.removeItem(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Edits the list of appointment time slots and saves it. loadData fetches the slots through
 * OrderContactPresenter, and AppointSetListEvent fills AppointSetAdapter with them. Each row has
 * four time fields, edited with a TimePickerDialog that writes straight into that row's
 * AppointItem. A click at the last adapter position adds a row and a delete view removes one.
 * onEditClick saves adapter.getItems() in one call, and AppointSetEvent answers it.
 */
package com.valdeza.ehealth.ui.fragment.record;

import android.app.TimePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.AppointSetEvent;
import com.valdeza.ehealth.event.AppointSetListEvent;
import com.valdeza.ehealth.model.entity.appointment.AppointItem;
import com.valdeza.ehealth.ui.adapter.AppointSetAdapter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

/**
 * 安排预约：可编辑的出诊时段行（AppointSetAdapter），末行添加，删除按钮去掉该行，时间栏选时间，完成时保存
 */
public class ScheduleAppointFragment extends BaseFragment<OrderContactPresenter> {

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
    public OrderContactPresenter createPresenter() {
        return new OrderContactPresenter();
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppointSetAdapter();
        // The adapter starts from null items until AppointSetListEvent supplies the loaded list.
        adapter.setItems(null);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Any click at the last position adds a row, and this is checked before the view
                // id, so that position never reaches delete or time picking.
                if (position == adapter.getItemCount() - 1) {
                    adapter.addItem();
                } else if (view.getId() == R.id.tv_delete) {
                    adapter.removeItem(position);
                } else if (view.getId() == R.id.tv_morning_start || view.getId() == R.id.tv_morning_end
                        || view.getId() == R.id.tv_afternoon_start || view.getId() == R.id.tv_afternoon_end) {
                    // The clicked view is passed as the TextView whose text seeds the picker and
                    // receives the chosen time.
                    pickTime((TextView) view, adapter.getItem(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** 从栏里的时间（HH:mm）起选，选定的时间写进栏和该行对应的字段 */
    void pickTime(final TextView timeView, final AppointItem item) {
        // Splits the current text, such as "08:30", into "08" and "30". Text without a colon makes
        // time[1] go out of bounds, and non-numeric parts make Integer.valueOf throw.
        String[] time = timeView.getText().toString().split(":");
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                // Both parts are zero-padded with a fixed locale, so 9 and 5 become "09:05", and a
                // later split again finds two numbers.
                String text = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                if (timeView.getId() == R.id.tv_morning_start) {
                    item.MORN_STAR = text;
                } else if (timeView.getId() == R.id.tv_morning_end) {
                    item.MORN_END = text;
                } else if (timeView.getId() == R.id.tv_afternoon_start) {
                    item.AFTER_STAR = text;
                } else {
                    item.AFTER_END = text;
                }
                timeView.setText(text);
            }
        }, Integer.valueOf(time[0]), Integer.valueOf(time[1]), true).show();
    }

    @Override
    public void loadData() {
        stateView.showLoading();
        presenter.loadAppointSets();
    }

    @Override
    public void onEditClick() {
        showLoading();
        // Sends the adapter's items, including the times that pickTime wrote directly into the
        // AppointItem objects.
        presenter.saveAppointSets(adapter.getItems());
    }

    @Subscribe
    public void onEvent(AppointSetListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // Content is shown only on success. On 1001 only handleError runs, and the state
                // view is not changed.
                stateView.showContent();
                adapter.setItems(event.dataList);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(AppointSetEvent event) {
        if (event.presenter != presenter) return;
        // Saving keeps this page open; a success only shows a toast.
        hideLoading();
        if (event.eventType == 1000) {
            ToastUtil.show(getContext(), R.string.commit_success);
        } else if (event.eventType == 1001) {
            handleError(event);
        }
    }
}

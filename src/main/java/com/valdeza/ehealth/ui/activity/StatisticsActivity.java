/*
 * Shows doctor statistics. onCreate registers with EventBus, binds the views and asks
 * OrderContactPresenter to load the chart data. The result arrives as a StatisticsEvent on the
 * main thread. On success, the first three StatisticsItem counts fill the text views, and items 1
 * and 2, taken as fractions of item 0, become two slices of a PieChartView added to chartLayout.
 * On failure, the error message is shown as a toast.
 */
package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.StatisticsEvent;
import com.valdeza.ehealth.model.entity.doctor.StatisticsItem;
import com.valdeza.ehealth.model.entity.user.PieData;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.ui.widget.PieChartView;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * addPerson is bound in initView, but onEvent never sets its text.
     */
    TextView totalNumber, addPerson, attchPerson, onlinePerson;
    LinearLayout chartLayout;

    /**
     * Created when the field is initialized, so loadData can use it right after initView.
     */
    OrderContactPresenter presenter = new OrderContactPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    private void loadData() {
        presenter.loadDoctorAssignChart();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView titleView = (TextView) findViewById(R.id.tv_center_title);
        titleView.setText(R.string.tv_statistics);

        totalNumber = (TextView) findViewById(R.id.tv_total_number);
        addPerson = (TextView) findViewById(R.id.tv_add_person);
        attchPerson = (TextView) findViewById(R.id.tv_attch_person);
        onlinePerson = (TextView) findViewById(R.id.tv_online_person);

        chartLayout = (LinearLayout) findViewById(R.id.ll);

    }

    /**
     * ThreadMode.MAIN is required because this handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatisticsEvent event) {

        switch (event.eventType) {
            case 1000:
                dismissLoading();

                List<StatisticsItem> chartList = event.chartList;
                // Needs at least four items, though only indices 0 to 2 are read below. With fewer
                // items or a null list, the views keep their layout text and no chart is added.
                if (chartList != null && chartList.size() > 3) {
                    totalNumber.setText(String.valueOf(chartList.get(0).getNum()));
                    attchPerson.setText(String.valueOf(chartList.get(1).getNum()));
                    onlinePerson.setText(String.valueOf(chartList.get(2).getNum()));

                    // Item 0 acts as the total. A zero total makes both fractions 0 instead of a
                    // float division that would give NaN or infinity. For example, counts 200, 50
                    // and 30 give d1 = 0.25 with an angle of 90, and d2 = 0.15 with an angle of
                    // 54.
                    float total = chartList.get(0).getNum();
                    float d1 = total == 0 ? 0f : (float) chartList.get(1).getNum() / total;
                    float d2 = total == 0 ? 0f : (float) chartList.get(2).getNum() / total;

                    List<PieData> datas = new ArrayList<>();
                    PieData data = new PieData();
                    data.percentage = d1;
                    data.angle = data.percentage * 360;
                    data.color = 0xff32e271;
                    datas.add(data);
                    PieData data2 = new PieData();
                    data2.percentage = d2;
                    data2.angle = data2.percentage * 360;
                    data2.color = 0xff609cff;
                    datas.add(data2);

                    // A new chart view is added for each success event, so chartLayout gains one
                    // more chart every time such an event arrives.
                    PieChartView pieChart = new PieChartView(this);
                    pieChart.setData(datas);
                    chartLayout.addView(pieChart);
                }


                break;
            case 1001:
                dismissLoading();
                String errorMsg = IntentHelper.getErrorMessage(this, event);
                ToastUtil.show(ISATApplication.getInstance(), errorMsg);
                break;
        }
    }

    /**
     * The home button closes the screen; the call still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows one service order and its plans, and lets the user add, execute or delete plans. Two
 * presenters work side by side: presenter loads the order header (ServiceOrderGetEvent), while
 * planPresenter loads and changes plans (ServicePlanListEvent, ServiePlanEvent,
 * ServicePlanDelEvent). Each handler drops events whose presenter is not its own. Every successful
 * plan change goes through onPlanChanged, which clears the inputs and reloads the plans; that
 * reload in turn refreshes the completion rate. The single descEdit field supplies both the
 * content of a new plan and the note of an executed one.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ServiceOrderGetEvent;
import com.valdeza.ehealth.event.ServicePlanDelEvent;
import com.valdeza.ehealth.event.ServicePlanListEvent;
import com.valdeza.ehealth.event.ServiePlanEvent;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.model.entity.order.ServicePlanInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PictureAdapter;
import com.valdeza.ehealth.ui.adapter.ServicePlanAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.ServiceOrderListPresenter;
import com.valdeza.ehealth.ui.presenter.ServicePlanPresenter;
import com.valdeza.ehealth.ui.widget.dialog.DeleteConfirmDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 服务订单详情（参数 orderId）：订单信息与服务计划；添加计划（内容与日期）、执行未执行的计划（说明与照片）、点行删除计划
 */
public class OrderDetailFragment extends BaseFragment<ServiceOrderListPresenter> implements View.OnClickListener {
    long orderId;
    TextView packNameText, nameText, sickNameText, priceText, timeText, rateText;
    EditText descEdit;
    ServicePlanAdapter planAdapter;
    /**
     * This presenter is created here rather than in createPresenter, so onDestroy below forwards
     * the teardown to it itself.
     */
    ServicePlanPresenter planPresenter = new ServicePlanPresenter();
    PictureAdapter photoAdapter;
    /**
     * Set by a row tap just before the delete dialog opens; the tv_menu1 branch of onClick reads
     * it, so a delete acts on the last tapped row.
     */
    ServicePlanInfo selectedPlan;

    @Override
    public ServiceOrderListPresenter createPresenter() {
        return new ServiceOrderListPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.order_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void initViews() {
        // getLong yields 0 when the orderId argument is absent.
        orderId = getArguments().getLong("orderId");
        packNameText = (TextView) rootView.findViewById(R.id.tv_pack_name);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        sickNameText = (TextView) rootView.findViewById(R.id.tv_sick_name);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        rateText = (TextView) rootView.findViewById(R.id.tv_rate);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is handed to the adapter; onClick expects plan-row icon views (iv_img) to
        // carry their ServicePlanInfo as the view tag.
        planAdapter = new ServicePlanAdapter(this);
        planAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                selectedPlan = planAdapter.getPlan(position);
                // The dialog also receives this fragment, and its tv_menu1 click comes back to
                // onClick, which performs the delete.
                new DeleteConfirmDialog(getContext(), OrderDetailFragment.this, "2").showDialog();
            }
        });
        recyclerView.setAdapter(planAdapter);
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        // attachPicker wires the photo grid to the picture selector; the picked results come back
        // through onActivityResult below.
        photoAdapter = PictureAdapter.attachPicker(this, (RecyclerView) rootView.findViewById(R.id.rv_photos));
        rootView.findViewById(R.id.tv_add).setOnClickListener(this);
        super.initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picture-selector result replaces the picked photos; a cancelled pick
        // leaves the current selection as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            photoAdapter.setMedias(PictureSelector.obtainMultipleResult(data));
            photoAdapter.notifyDataSetChanged();
        }
    }

    /** tv_add：选日期后按输入的内容添加计划；计划行图标（iv_img）：执行未执行的计划；菜单删除（tv_menu1）：删除所点的计划 */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            Calendar today = Calendar.getInstance();
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                    showLoading();
                    // DatePicker months are 0-based, hence month + 1. %02d pads to two digits, so
                    // month index 2 and day 5 become "03" and "05". Locale.US keeps the digits
                    // ASCII whatever the device language.
                    planPresenter.addPlan(descEdit.getText().toString().trim(), orderId,
                            String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth), 0);
                }
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v.getId() == R.id.iv_img && ((ServicePlanInfo) v.getTag()).exeUser == 0) {
            // Only plans whose exeUser is 0 get here. A tap on a plan with any other exeUser fails
            // this test and the tv_menu1 test, so it does nothing.
            showLoading();
            planPresenter.executePlan(((ServicePlanInfo) v.getTag()).planId, descEdit.getText().toString().trim(), photoAdapter.getMedias());
        } else if (v.getId() == R.id.tv_menu1) {
            showLoading();
            planPresenter.deletePlan(selectedPlan.planId);
        }
    }

    @Override
    public void loadData() {
        // Both requests go out together. Only the order event drives the loading, content and
        // error state, while the plan list fills in whenever its own event arrives.
        stateViewHelper.showLoading();
        presenter.loadOrderInfo(orderId);
        planPresenter.loadPlans(orderId);
    }

    @Subscribe
    public void onEvent(ServiceOrderGetEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                stateViewHelper.showContent();
                ServiceOrder order = event.orderObj;
                packNameText.setText(order.servName);
                // clientUserObj may be null, in which case the name is cleared.
                nameText.setText(order.clientUserObj == null ? null : order.clientUserObj.userName);
                sickNameText.setText(order.sickName);
                priceText.setText(getString(R.string.price_symbol, order.price));
                timeText.setText(order.timeCreate);
                break;
            case 1001:
                stateViewHelper.showError();
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServicePlanListEvent event) {
        if (event.presenter != planPresenter) return;
        switch (event.eventType) {
            case 1000:
                planAdapter.setPlans(event.dataList);
                // The rate is recomputed from the full list on every load, including the reloads
                // after an add, execute or delete.
                rateText.setText(planPresenter.computeCompletionRate(event.dataList));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    /** On the main thread: a failed photo upload is posted from the upload's thread. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiePlanEvent event) {
        onPlanChanged(event);
    }

    @Subscribe
    public void onEvent(ServicePlanDelEvent event) {
        onPlanChanged(event);
    }

    /** 计划添加、执行或删除后清空输入并重取计划列表 */
    void onPlanChanged(BaseEvent event) {
        if (event.presenter != planPresenter) return;
        // Loading is hidden on both outcomes, ending the showLoading started in onClick.
        hideLoading();
        if (event.eventType == 1000) {
            descEdit.setText(null);
            photoAdapter.setMedias(new ArrayList<LocalMedia>());
            photoAdapter.notifyDataSetChanged();
            // The refreshed plans arrive as a ServicePlanListEvent, which also updates the rate
            // text.
            planPresenter.loadPlans(orderId);
        } else if (event.eventType == 1001) {
            handleError(event);
        }
    }

    @Override
    public void onDestroy() {
        planPresenter.onDestroy();
        super.onDestroy();
    }
}

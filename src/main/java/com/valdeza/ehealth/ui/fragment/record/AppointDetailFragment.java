/*
 * Shows one appointment order from the "item" argument and lets an unconfirmed order be accepted
 * or cancelled. initView fills the labels, with the status text and colour from AppointmentHelper,
 * and shows both buttons only for unconfirmed statuses. A click sends opType 0 for the accept
 * button, and 1 for any other view, to OrderContactPresenter.opAppoint with the order id. The
 * matching AppointOpEvent then either shows a toast, posts WorkEvent(1002) and closes the page, or
 * shows the error.
 */
package com.valdeza.ehealth.ui.fragment.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.AppointOpEvent;
import com.valdeza.ehealth.event.WorkEvent;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.util.AppointmentHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预约详情（参数item）；未确认时可确认（opType 0）或取消（opType 1）
 */
public class AppointDetailFragment extends BaseFragment implements View.OnClickListener {

    AppointOrderItem item;

    @Override
    public BasePresenter createPresenter() {
        return new OrderContactPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            item = args.getParcelable("item");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.appoint_detail_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_detail;
    }

    @Override
    public void initView() {
        setText(R.id.tv_client_name, item.subscribeName);
        setText(R.id.tv_order_number, item.orderid);
        setText(R.id.tv_time, AppointmentHelper.formatAppointTime(item));
        // The price is the currency symbol from resources followed by the price as it stands, with
        // no number formatting.
        setText(R.id.tv_price, getString(R.string.rmb_symbol) + item.price);
        TextView statusView = setText(R.id.tv_order_status, getString(AppointmentHelper.getAppointStatusText(item.status)));
        statusView.setTextColor(ContextCompat.getColor(getContext(), AppointmentHelper.getAppointStatusColor(item.status)));
        // Both buttons share one visibility. Listeners are attached in both cases, and GONE views
        // receive no clicks.
        int visibility = AppointmentHelper.isUnconfirmedStatus(item.status) ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.btn_accept).setVisibility(visibility);
        rootView.findViewById(R.id.btn_cancel).setVisibility(visibility);
        rootView.findViewById(R.id.btn_accept).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Finds a TextView under rootView, sets its text and returns it, so a caller can style it
     * further, as the status label does.
     */
    private TextView setText(int id, String text) {
        TextView view = (TextView) rootView.findViewById(id);
        view.setText(text);
        return view;
    }

    @Override
    public void onClick(View v) {
        // orderid is a string parsed with Long.valueOf; for example "1234" becomes 1234. A
        // non-numeric id throws NumberFormatException before any request is made.
        showLoading();
        ((OrderContactPresenter) presenter).opAppoint(v.getId() == R.id.btn_accept ? 0 : 1, Long.valueOf(item.orderid));
    }

    @Subscribe
    public void onEvent(AppointOpEvent event) {
        // Only results from this page's own presenter are handled.
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                // 待办列表刷新
                EventBus.getDefault().post(new WorkEvent(1002));
                closePage();
                break;
            case 1001:
                // Failures here go to showError rather than handleError.
                showError(event);
                break;
        }
    }
}

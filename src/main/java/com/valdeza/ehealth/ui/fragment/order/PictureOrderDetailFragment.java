/*
 * Shows one picture-consultation order to the doctor, using the order and the status tab id passed
 * in the arguments. onCreate reads both values, initView looks up the views and registers clicks,
 * and bindData fills the views, choosing labels, visibility and an optional countdown from the tab
 * id. Button clicks call OrderConsultPresenter to run order steps or start chats. The EventBus
 * handlers act on the results, dropping events whose presenter is not this page's, by redrawing
 * the status area, opening a group chat or reporting errors.
 */
package com.valdeza.ehealth.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.OrderList1Event;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.WorkEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.order.Order1Detail;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.ui.widget.dialog.EvaluationDialog;
import com.valdeza.ehealth.util.DateUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    TextView statusText;
    TextView orderNumber1Text;
    TextView completeTimeText;
    TextView completeTime1Text;
    TextView patientMessageText;
    TextView myOrderNumberText;
    TextView patientNameText;
    TextView sexText;
    TextView ageText;
    TextView typeText;
    TextView priceText;
    TextView numText;
    TextView moneyText;
    TextView orderNumberText;
    TextView orderTimeText;
    TextView orderSourceText;
    TextView sendMsgText;
    TextView addRecordText;
    String statusType;//从哪里点进的，状态tab id
    /**
     * Set only from the arguments in onCreate. When it is null, bindData does nothing, but onClick
     * and the Group1Event handler read it without a null check.
     */
    public Order1Detail order;
    /**
     * Milliseconds left, shared by all three countdowns: each tick overwrites it and onFinish
     * resets it to 0.
     */
    long remainingTime;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return createOrderPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, order and statusType both stay null, and bindData then leaves the
        // layout untouched.
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = bundle.getParcelable("orderdetail");
            statusType = bundle.getString("statustype");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture_detail;
    }

    public OrderConsultPresenter createOrderPresenter() {
        return new OrderConsultPresenter();
    }

    @Override
    public void initView() {

        // All views are looked up before super.initView() is called, so anything the base class
        // runs from there sees these fields already set.
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        orderNumber1Text = (TextView) rootView.findViewById(R.id.tv_order_number1);
        completeTimeText = (TextView) rootView.findViewById(R.id.tv_complete_time);
        completeTime1Text = (TextView) rootView.findViewById(R.id.tv_complete_time1);
        patientMessageText = (TextView) rootView.findViewById(R.id.tv_patient_message);

        myOrderNumberText = (TextView) rootView.findViewById(R.id.tv_my_order_number);
        patientNameText = (TextView) rootView.findViewById(R.id.tv_patient_name);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);

        numText = (TextView) rootView.findViewById(R.id.tv_num);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);

        orderNumberText = (TextView) rootView.findViewById(R.id.tv_order_number);
        orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);
        orderSourceText = (TextView) rootView.findViewById(R.id.tv_order_source);
        sendMsgText = (TextView) rootView.findViewById(R.id.tv_send_msg);
        addRecordText = (TextView) rootView.findViewById(R.id.tv_add_record);
        centerTitleText = (TextView) rootView.findViewById(R.id.tv_center_title);

        // Only these four views take clicks, one for each case in onClick.
        patientMessageText.setOnClickListener(this);
        sendMsgText.setOnClickListener(this);
        addRecordText.setOnClickListener(this);
        myOrderNumberText.setOnClickListener(this);

        super.initView();

    }

    @Override
    public void bindData() {
        // order is checked, but statusType is not: inside this block it must be a decimal string,
        // because Long.valueOf throws NumberFormatException on null or non-numeric text.
        if (order != null) {
            // Appending "" turns a null servName into the text "null" instead of failing.
            centerTitleText.setText(order.servName + "");
            // The string is parsed again for each branch tested, so tab 4 is parsed five times. A
            // value outside 0–4 leaves the status and button texts as the layout has them.
            if (Long.valueOf(statusType) == 0) {
                statusText.setText("");
                sendMsgText.setText("");
                addRecordText.setText("");
                completeTime1Text.setVisibility(View.GONE);
                completeTimeText.setVisibility(View.GONE);

            } else if (Long.valueOf(statusType) == 1) {
                statusText.setText("");
                sendMsgText.setText("");
                addRecordText.setText("");
                completeTime1Text.setVisibility(View.GONE);
                // Tab 1 hides only the second time label. startCountdown makes the first one
                // visible on its first tick.
                startCountdown();
            } else if (Long.valueOf(statusType) == 2) {
                statusText.setText("");
                sendMsgText.setText("");
                addRecordText.setText("");
                // Tab 2 keeps both time labels and lets the auto-finish timer write its text into
                // completeTimeText.
                startAutoFinishCountdown();
            } else if (Long.valueOf(statusType) == 3) {
                statusText.setText("");
                completeTime1Text.setText("");
                // Tab 3 shows the raw serverTime string and restyles the add button with a blue
                // border and the primary color.
                completeTimeText.setText(String.valueOf(order.serverTime));
                sendMsgText.setText("");
                addRecordText.setBackground(getResources().getDrawable(R.drawable.btn_general_blue_border_selector));
                addRecordText.setTextColor(getResources().getColor(R.color.colorPrimary));
                addRecordText.setText("");
            } else if (Long.valueOf(statusType) == 4) {
                completeTime1Text.setText("");
                completeTimeText.setText(String.valueOf(order.cancelTime));//订单取消时间
                statusText.setText("");
                // Tab 4 hides both action buttons, so their onClick cases cannot be reached from
                // this state.
                sendMsgText.setVisibility(View.GONE);
                addRecordText.setVisibility(View.GONE);
            }
            // The header number and the order-number row both show servId.
            orderNumber1Text.setText(String.valueOf(order.getServId()));
            patientNameText.setText(order.getClientUserObj() == null ? "" : order.getClientUserObj().userName);
            // Gender 1, 0 and any other value each get their own branch. With no client user,
            // sexText keeps the layout text.
            if (order.getClientUserObj() != null) {
                if (order.getClientUserObj().gender == 1) {
                    sexText.setText("");
                } else if (order.getClientUserObj().gender == 0) {
                    sexText.setText("");
                } else {
                    sexText.setText("");
                }
            }
            // getGoodsSnapObj() must be non-null here. The type label changes only for goods type
            // 2000104, the same number that refreshOrderState receives below.
            if (order.getGoodsSnapObj().goodsType == 2000104) {
                typeText.setText("");
            }
            // The price_symbol format string gets the raw price and payMoney values as its format
            // argument.
            priceText.setText(getString(R.string.price_symbol, order.goodsSnapObj.price));

            moneyText.setText(getString(R.string.price_symbol, order.payMoney));
            orderNumberText.setText(String.valueOf(order.getServId()));
            orderTimeText.setText(String.valueOf(order.getCreateTime()));
            orderSourceText.setText("");
        }

    }

    private void startAutoFinishCountdown() {
        // The timer length is the gap between the two timestamps, both parsed with one pattern.
        // For example, serverTime 10:00:00 and serverDeadline 10:30:00 on the same day give
        // 1,800,000 ms, so the timer ticks about once a second for 30 minutes.
        long time = DateUtil.parseMillis(order.serverDeadline, "yyyy-MM-dd HH:mm:ss")
                - DateUtil.parseMillis(order.serverTime, "yyyy-MM-dd HH:mm:ss");
        remainingTime = time;
        // When the deadline is at or before serverTime, no timer starts and completeTimeText keeps
        // whatever text it had.
        if (remainingTime > 0) {
            new CountDownTimer(remainingTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    remainingTime = millisUntilFinished;
                    // Unlike startCountdown, this uses formatRemainingTime and appends an
                    // auto-finish note, and it does not change visibility.
                    completeTimeText.setText(DateUtil.formatRemainingTime(millisUntilFinished) + "订单自动结束");
                }

                public void onFinish() {
                    remainingTime = 0;
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Which action runs depends on the button's current label, which bindData and the
        // OrderList1Event handler set for each status. Each case compares that label text in order
        // and runs only the first branch that matches.
        switch (v.getId()) {
            case R.id.tv_patient_message://患者信息
                // The order and its client user must be non-null here. The patient page receives
                // only the user id.
                long patientId = order.getClientUserObj().getUserId();
                Bundle bundle = new Bundle();
                bundle.putLong("userId", patientId);
                IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                break;
            case R.id.tv_send_msg:
                if (sendMsgText.getText().toString().equals("")) {
                    // This path asks for confirmation first, and the presenter is called with
                    // actid 1 and status 3 only if the doctor confirms.
                    showConfirmDialog(order.servId, getString(R.string.confirm_cancel_doctor), 1l, 3);
                } else if (sendMsgText.getText().toString().equals("")) {
                    ((OrderConsultPresenter) presenter).createChatGroup(order.getClientUserObj().getUserId(), ISATApplication.getLoginUserId());
                }
                break;
            case R.id.tv_add_record:
                // This first branch calls the presenter straight away with actid 1 and status 2,
                // without the confirmation dialog that the cancel path uses.
                if (addRecordText.getText().toString().equals("")) {
                    ((OrderConsultPresenter) presenter).orderStepOp(order.servId, 1l, 2);
                } else if (addRecordText.getText().toString().equals("")) {
                    // Opens a one-to-one chat with the patient. Both "identify" and "userId" carry
                    // the patient's user id as a string, and the whole order rides along in the
                    // "orderdetail" bundle.
                    Intent intent2 = new Intent(getContext(), Chat1Activity.class);
                    Bundle bundle2 = new Bundle();
                    intent2.putExtra("identify", String.valueOf(order.getClientUserObj().getUserId()));
                    intent2.putExtra("username", order.getClientUserObj().userName);
                    intent2.putExtra("userId", String.valueOf(order.getClientUserObj().userId));
                    intent2.putExtra("photo", order.getClientUserObj().photoUrl);
                    intent2.putExtra("type", TIMConversationType.C2C);
                    intent2.putExtra("intype", 1003104L);
                    intent2.putExtra("", 1003104L);
                    bundle2.putParcelable("orderdetail", order);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                } else if (addRecordText.getText().toString().equals("")) {
                    // Same launch as the branch above, with identical extras.
                    Intent intent2 = new Intent(getContext(), Chat1Activity.class);
                    Bundle bundle2 = new Bundle();
                    intent2.putExtra("identify", String.valueOf(order.getClientUserObj().getUserId()));
                    intent2.putExtra("username", order.getClientUserObj().userName);
                    intent2.putExtra("userId", String.valueOf(order.getClientUserObj().userId));
                    intent2.putExtra("photo", order.getClientUserObj().photoUrl);
                    intent2.putExtra("type", TIMConversationType.C2C);
                    intent2.putExtra("intype", 1003104L);
                    intent2.putExtra("", 1003104L);
                    bundle2.putParcelable("orderdetail", order);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                } else if (addRecordText.getText().toString().equals("")) {
                    // An evaluation needs both ids. If either one is 0, a toast is shown and the
                    // click ends here.
                    if (order.evaId == 0 || order.servId == 0) {
                        ToastUtil.show(getContext(), "");
                        return;
                    }
                    new EvaluationDialog(getContext(), order.evaId, order.servId).showAtBottom();
                }

                break;
            case R.id.tv_my_order_number:

                // Wraps the current tab id in a Category, so the list page opens with the same
                // status as this detail page.
                Category category = new Category();
                category.setCateType(statusType);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("orderdetail", order);
                bundle1.putParcelable("category", category);
                IntentHelper.startCommonPageWithBundle(getContext(), PictureOrderListFragment.class.getName(), bundle1);
                break;
        }

    }

    /**
     * The dialog is shown before its message and buttons are set. The positive button dismisses
     * the dialog and then passes servId, actid and status to orderStepOp unchanged. The negative
     * button only closes it.
     */
    private void showConfirmDialog(long servId, String title, long actid, int status) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(title, null);
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OrderConsultPresenter) presenter).orderStepOp(servId, actid, status);
            }
        });
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Subscribe
    public void onEvent(OrderStepOpEvent e) {
        // Loading is dismissed for every OrderStepOpEvent, even types the switch ignores.
        dismissLoading();
        switch (e.eventType) {
            // Type 1000 from another presenter breaks out. A matching one has no break, so it
            // falls through into the shared handling for types 3, 4 and 5.
            case 1000:
                // 只处理本页的接单或取消
                if (e.presenter != presenter) break;
            case 3:
            case 4:
            case 5:
                // The refresh is skipped when the order or its client user is missing, but the
                // WorkEvent below is still posted.
                if (order != null && order.getClientUserObj() != null)
                    ((OrderConsultPresenter) presenter).refreshOrderState(e.servId, 2000104L, order.getClientUserObj().userId);

                EventBus.getDefault().post(new WorkEvent(1002));
                break;
        }
    }

    @Subscribe
    public void onEvent(OrderList1Event e) {
        // Only lists fetched by this page's presenter redraw it.
        if (e.presenter != presenter) return;
        switch (e.eventType) {
            case 1000:
                // Only the first order in the list is read. A null or empty list skips the redraw
                // but still posts the 1002 event below.
                if (e.orderList != null && e.orderList.size() > 0) {
                    // Status 4 shows the refreshed order's cancel time and hides both buttons,
                    // like tab 4 in bindData, and also makes both time labels visible again.
                    if (e.orderList.get(0).getStatusType() == 4) {
                        completeTimeText.setVisibility(View.VISIBLE);
                        completeTime1Text.setVisibility(View.VISIBLE);
                        completeTime1Text.setText("");
                        completeTimeText.setText(String.valueOf(e.orderList.get(0).cancelTime));//取消时间
                        statusText.setText("");
                        sendMsgText.setVisibility(View.GONE);
                        addRecordText.setVisibility(View.GONE);
                    } else if (e.orderList.get(0).getStatusType() == 1) {
                        statusText.setText("");
                        sendMsgText.setText("");
                        addRecordText.setText("");
                        completeTime1Text.setVisibility(View.VISIBLE);
                        // Uses the same deadline arithmetic as startCountdown, but with the
                        // refreshed order's times instead of the fragment's own order.
                        long time = DateUtil.parseMillis(e.orderList.get(0).serverDeadline, "yyyy-MM-dd HH:mm:ss")
                                - DateUtil.parseMillis(e.orderList.get(0).serverTime, "yyyy-MM-dd HH:mm:ss");
                        remainingTime = time;
                        if (remainingTime > 0) {
                            new CountDownTimer(remainingTime, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    remainingTime = millisUntilFinished;
                                    completeTimeText.setVisibility(View.VISIBLE);
                                    completeTimeText.setText("" + DateUtil.formatCountdown(millisUntilFinished) + "");
                                }

                                public void onFinish() {
                                    remainingTime = 0;
                                }
                            }.start();
                        }

                    } else if (e.orderList.get(0).getStatusType() == 2) {
                        statusText.setText("");
                        completeTime1Text.setText("");
                        // Status 2 builds the same layout as tab 3 in bindData. Its time comes
                        // from this fragment's order, not from the refreshed entry.
                        completeTimeText.setText(String.valueOf(order.serverTime));
                        sendMsgText.setText("");
                        addRecordText.setBackground(getResources().getDrawable(R.drawable.btn_general_blue_border_selector));
                        addRecordText.setTextColor(getResources().getColor(R.color.colorPrimary));
                        addRecordText.setText("");
                    }
                }
                // Posted after every successful result, whatever the list held.
                EventBus.getDefault().post(new OrderList1Event(1002));
                break;
            case 1001:
                // Type 1001 is handed to the base error handler with true as its second argument.
                handleError(e, true);
                break;
        }

    }

    private void startCountdown() {
        // Uses the same arithmetic and zero check as startAutoFinishCountdown, but each tick also
        // makes completeTimeText visible and formats the time with formatCountdown.
        long time = DateUtil.parseMillis(order.serverDeadline, "yyyy-MM-dd HH:mm:ss") - DateUtil.parseMillis(order.serverTime, "yyyy-MM-dd HH:mm:ss");
        remainingTime = time;
        if (remainingTime > 0) {
            new CountDownTimer(remainingTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    remainingTime = millisUntilFinished;
                    completeTimeText.setVisibility(View.VISIBLE);
                    completeTimeText.setText("" + DateUtil.formatCountdown(millisUntilFinished) + "");
                }

                public void onFinish() {
                    remainingTime = 0;
                }
            }.start();
        }
    }

    @Subscribe
    public void onEvent(Group1Event e) {
        // Group results from other presenters are ignored.
        if (e.presenter != presenter) return;
        switch (e.eventType) {
            case 1000:
                // Opens a group chat: "userId" carries the new groupId, "identify" is the
                // signed-in EMClient user, and a bundle supplies the chat-type extras, unlike the
                // one-to-one launches in onClick.
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", order.getClientUserObj().userName);
                bundle.putString("userId", String.valueOf(e.groupId));
                bundle.putInt("sixin", 1);
                bundle.putInt("chatType", 2);
                bundle.putString("chat_group", String.valueOf(2));
                bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1001:
                handleError(e, true);
                break;
        }
    }

}

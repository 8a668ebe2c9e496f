/*
 * Shows one sign record in two cards and turns its status into up to two action buttons. The
 * arguments supply the first record and an authority flag. loadData asks the presenter for a fresh
 * copy by signId, and the SignDetailEvent reply goes to showSignInfo, which fills the cards and
 * sets the button labels. Clicks are dispatched on those label texts, so the labels set in
 * showSignInfo are also the state the click handler reads. A pending record starts a
 * CountDownTimer to its deadline; when the deadline passes, the record is marked ended and drawn
 * again.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.SignDetailEvent;
import com.valdeza.ehealth.event.SignOpEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.sign.PackInfo;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.model.entity.sign.TeamInfo;
import com.valdeza.ehealth.model.param.PayRequest;
import com.valdeza.ehealth.model.param.SignOpRequest;
import com.valdeza.ehealth.ui.adapter.PackPriceAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.pay.PayFragment;
import com.valdeza.ehealth.ui.fragment.home.SignAgainFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.SignDetailPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.util.HomeServiceUtil;
import com.valdeza.ehealth.util.DateUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.toast.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by startCountDown only when the deadline is still ahead. It is cancelled in onDestroy
     * and after a successful operation.
     */
    CountDownTimer countDownTimer;//倒计时
    /**
     * Milliseconds from the countdown start to the deadline. The value is zero or negative when
     * the deadline had already passed.
     */
    long countDownTotal;
    /**
     * Updated on every tick and set to 0 when the timer finishes.
     */
    long countDownRemaining;

    /**
     * The record on screen. It starts from the arguments and is replaced by each loaded record.
     * Countdown expiry and successful operations also change it in place.
     */
    SignInfo signInfo;
    /**
     * When false, the status/action layout stays hidden whatever the status is.
     */
    boolean authority = true;

    /**
     * The click and event handlers cast presenter back to SignDetailPresenter, so the factory must
     * return that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createSignDetailPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // signInfo must be present: getTitle and loadSignDetail read its fields without a null
            // check.
            signInfo = bundle.getParcelable("signInfo");
            // If arguments exist but lack this key, Bundle.getBoolean returns false. The default
            // true therefore holds only when there are no arguments at all.
            authority = bundle.getBoolean("authority");
        }
    }

    @Override
    public String getTitle() {
        // The title depends on status and isEnd. refreshTitle in showSignInfo re-reads it, so the
        // title follows the latest record.
        return HomeServiceUtil.getStatusName(signInfo.status, signInfo.isEnd);
    }

    public SignDetailPresenter createSignDetailPresenter() {
        return new SignDetailPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_detail_1;
    }

    ImageView avatarView;
    TextView surnameView;
    TextView clientNameView;
    ImageView sexView;
    TextView linkView;
    ImageView userArrowView;
    LinearLayout userInfoLayout;
    LinearLayout orderInfoLayout;
    LinearLayout statusLayout;

    TextView menu1View;
    TextView menu2View;
    RecyclerView recyclerView;
    PackPriceAdapter adapter;

    TextView packsView;
    TextView priceView;
    TextView contUrlView;

    //卡片2
    TextView orgNameView;
    TextView orgTelView;
    ImageView orgLogoView;
    TextView orderNumView;
    TextView signTeamView;
    TextView registDocView;
    TextView signTimeView;
    ImageView orgArrowView;

    @Override
    public void initViews() {
        // Binds every view and click listener before super.initViews runs, which happens last.
        toolbar.setNavigationIcon(R.drawable.ic_home_back);
        //卡片1
        //用户信息
        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_ava);
        surnameView = (TextView) rootView.findViewById(R.id.tv_surname);
        contUrlView = (TextView) rootView.findViewById(R.id.tv_contUrl);
        contUrlView.setOnClickListener(this);

        packsView = (TextView) rootView.findViewById(R.id.tv_packs);
        packsView.setOnClickListener(this);
        clientNameView = (TextView) rootView.findViewById(R.id.tv_client_name);
        sexView = (ImageView) rootView.findViewById(R.id.iv_sex);
        linkView = (TextView) rootView.findViewById(R.id.tv_link);
        userArrowView = (ImageView) rootView.findViewById(R.id.iv_user_arrow);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);

        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_info);
        userInfoLayout.setOnClickListener(this);
        orderInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_info);
        orderInfoLayout.setOnClickListener(this);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_status);

        menu1View = (TextView) rootView.findViewById(R.id.tv_menu1);
        menu2View = (TextView) rootView.findViewById(R.id.tv_menu2);
        menu1View.setOnClickListener(this);
        menu2View.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A transparent divider sized by divider_5 puts spacing between the package price rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_5, 0));
        adapter = new PackPriceAdapter();
        recyclerView.setAdapter(adapter);

        //卡片2
        orgNameView = (TextView) rootView.findViewById(R.id.tv_org_name);
        orgTelView = (TextView) rootView.findViewById(R.id.tv_org_tel);
        orgLogoView = (ImageView) rootView.findViewById(R.id.iv_org_logo);
        orderNumView = (TextView) rootView.findViewById(R.id.tv_order_num);
        signTeamView = (TextView) rootView.findViewById(R.id.tv_sign_team);
        registDocView = (TextView) rootView.findViewById(R.id.tv_regist_doc);
        signTimeView = (TextView) rootView.findViewById(R.id.tv_sign_time);
        orgArrowView = (ImageView) rootView.findViewById(R.id.iv_org_arrow);


        super.initViews();
    }

    @Override
    public void loadData() {
        // The loading state stays until a SignDetailEvent of type 1000 calls showContent.
        viewStateManager.showLoading();
        loadSignDetail();
    }

    /**
     * The result does not come back from this call; it arrives later through
     * onEvent(SignDetailEvent).
     */
    private void loadSignDetail() {
        ((SignDetailPresenter) presenter).getSignDetail(signInfo.signId);
    }

    /**
     * Ignores a null record; otherwise it stores the record and redraws everything. Status 1 or 2
     * with isEnd 0 shows cancel plus pay or affirm, with a countdown. Either status once ended
     * shows only sign-once-more. Status 3 shows service plan and contact patient, 4 shows only
     * service plan, and 5 hides both buttons.
     */
    private void showSignInfo(SignInfo signObj) {
        if (signObj == null) {
            return;
        }
        signInfo = signObj;
        //重新计算状态
        if (signObj.status == 5) {
            menu1View.setVisibility(View.GONE);
            menu2View.setVisibility(View.GONE);
        } else {
            menu1View.setVisibility(View.VISIBLE);
            menu2View.setVisibility(View.VISIBLE);
        }

        refreshTitle();
        //卡片1
        //用户
        signObj.initCardNumberAndName();
        // Pack names arrive comma-joined, e.g. "A,B" is shown as "A / B". contPackName must be
        // non-null.
        packsView.setText(signInfo.contPackName.replaceAll(",", " / "));

        clientNameView.setText(signObj.clientName);
        // The sex string is compared with the localized male and female strings. Any other value
        // clears the icon.
        if (signObj.clientSex.equals(ISATApplication.getInstance().getString(R.string.male))) {
            sexView.setImageResource(R.drawable.ic_male);
        } else if (signObj.clientSex.equals(ISATApplication.getInstance().getString(R.string.female))) {
            sexView.setImageResource(R.drawable.ic_female);
        } else {
            sexView.setImageBitmap(null);
        }
        linkView.setText(signObj.linkTel);

        // The arrow appears only for a positive userId, the same test onClick uses before opening
        // patient details.
        userArrowView.setVisibility(signObj.userId > 0 ? View.VISIBLE : View.INVISIBLE);
        priceView.setText(getString(R.string.sign_price, signObj.money));

        surnameView.setText(signObj.firstName);
        ImageLoader.getInstance().loadImage(getContext(), avatarView, Uri.parse(signObj.getUserAva()), true, R.color.transparent, R.color.transparent);
        orderNumView.setText(String.valueOf(signObj.signId));
        //卡片2
        //签约团队
        TeamInfo teamObj = signObj.teamObj;
        // Without a team object, the team and organization views keep whatever text they had
        // before.
        if (teamObj != null) {
            signTeamView.setText(teamObj.getTeamName());
            orgNameView.setText(teamObj.getOrgNames());
            orgTelView.setText(teamObj.orgTel);
            ImageLoader.getInstance().loadImage(getContext(), orgLogoView, Uri.parse(teamObj.getOrgLogo()), true, R.drawable.ic_org_logo, R.drawable.ic_org_logo);
        }
        registDocView.setText(signInfo.getRegistUser());
        signTimeView.setText(signInfo.getShortTime());
        orgArrowView.setVisibility(View.INVISIBLE);

        adapter.setPacks(signInfo.signPackList);
        // Requires both the authority flag and HomeServiceUtil.canOperate for the current status,
        // isEnd and leaderId.
        statusLayout.setVisibility(authority && HomeServiceUtil.canOperate(signInfo.status, signInfo.isEnd, signInfo.leaderId) ? View.VISIBLE : View.GONE);
        switch (signInfo.status) {
            case 1:
                if (signInfo.isEnd == 0) {
                    menu1View.setVisibility(View.VISIBLE);
                    menu2View.setVisibility(View.VISIBLE);
                    menu1View.setText(R.string.cancel);
                    menu2View.setText(R.string.to_pay);
                    // If the deadline has already passed, startCountDown sets isEnd to 1 and calls
                    // showSignInfo again before returning. That nested call draws the ended
                    // layout, and nothing after this line overwrites it.
                    startCountDown(getString(R.string.to_pay), signInfo.payDeadTime);
                } else {
                    // An ended pending record gets only this button. Its label is exactly what the
                    // tv_menu1 branch of onClick matches.
                    String order = getString(R.string.sign_once_more);
                    menu1View.setText(order);
                    menu1View.setVisibility(View.VISIBLE);
                    menu2View.setVisibility(View.GONE);
                }
                break;
            case 2:
                menu1View.setVisibility(View.VISIBLE);
                if (signInfo.isEnd == 0) {
                    menu1View.setText(R.string.cancel);
                    menu2View.setVisibility(View.VISIBLE);
                    menu2View.setText(R.string.affirm);
                    // Same pattern as status 1, but the countdown runs to confirmDeadTime and
                    // menu2 carries the affirm label.
                    startCountDown(getString(R.string.affirm), signInfo.confirmDeadTime);
                } else {
                    String order = getString(R.string.sign_once_more);
                    menu1View.setText(order);
                    menu2View.setVisibility(View.GONE);
                }
                break;
            case 3:
                menu1View.setVisibility(View.VISIBLE);
                menu2View.setVisibility(View.VISIBLE);
                menu1View.setText(R.string.service_plan);
                menu2View.setText(R.string.contact_patient);
                // With userId 0 there is no one to chat with: the chat intent uses userId as its
                // identify extra.
                if (signInfo.userId == 0) {
                    menu2View.setVisibility(View.GONE);
                }
                break;
            case 4:
                menu1View.setVisibility(View.VISIBLE);
                menu1View.setText(R.string.service_plan);
                menu2View.setVisibility(View.GONE);
                break;
        }
    }

    private void startCountDown(final String label, String endTime) {
        // Milliseconds left equal the deadline parsed as "yyyy-MM-dd HH:mm:ss" minus now. For
        // example, a deadline of 10:30:00 at 10:29:00 gives 60000, ticking once per second.
        countDownTotal = DateUtil.parseTime(endTime, "yyyy-MM-dd HH:mm:ss") - new Date().getTime();
        countDownRemaining = countDownTotal;
        if (countDownTotal > 0) {
            countDownTimer = new CountDownTimer(countDownTotal, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownRemaining = millisUntilFinished;
                    // The button text becomes the label plus the remaining time. Because the label
                    // stays a prefix, onClick matches pay and affirm with contains rather than
                    // equals.
                    menu2View.setText(label + "(还剩" + DateUtil.formatDuration(millisUntilFinished) + ")");
                }

                @Override
                public void onFinish() {
                    countDownRemaining = 0;
                    // Marking the record ended and redrawing switches the buttons to the
                    // sign-once-more layout.
                    signInfo.isEnd = 1;
                    showSignInfo(signInfo);
                }
            };
            countDownTimer.start();
        } else {
            // The deadline is already past, so the ended layout is drawn at once with no timer
            // created.
            signInfo.isEnd = 1;
            showSignInfo(signInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only when a future deadline was found. Cancelling it stops ticks from
        // writing to views after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /*****
     * event
     ******/

    @Subscribe
    public void onEvent(SignDetailEvent event) {
        // Events go through a shared bus. Comparing presenters drops replies meant for other
        // instances of this fragment.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // Type 1000 carries the loaded record; showContent replaces the loading state
                // before the cards are filled.
                viewStateManager.showContent();
                showSignInfo(event.signObj);
                break;

            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle per click, filled only by the branch that opens a page.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_contUrl:
                //电子协议
                bundle.putString("contUrl", signInfo.contUrl);
                IntentHelper.startCommonPageWithBundle(getContext(), ContractFragment.class.getName(), bundle);
                break;


            case R.id.ll_user_info:
                if (signInfo.userId > 0) {
                    //查看患者详情
                    showProgress();
                    ((SignDetailPresenter) presenter).getUserInfo(signInfo.userId);
                }
                break;
            case R.id.tv_menu1:
                // Dispatch is by the label's text, which must match exactly what showSignInfo set.
                String order1 = menu1View.getText().toString();
                if (order1.equals(getString(R.string.sign_once_more))) {
                    IntentHelper
                            .startCommonPage(getContext(), SignAgainFragment.class.getName());
                } else if (order1.equals(getString(R.string.service_plan))) {
                    IntentHelper.openSignPerformance(getContext(), signInfo);
                } else if (order1.equals(getString(R.string.cancel))) {
                    showCancelDialog(signInfo);
                }
                break;
            case R.id.tv_menu2:
                String order2 = menu2View.getText().toString();
                // contains is used because the countdown appends the remaining time to this label.
                if (order2.contains(getString(R.string.to_pay))) {
                    //跳转到支付页面
                    TeamInfo teamInfo = signInfo.teamObj;
                    // Without a team object, tapping pay does nothing.
                    if (teamInfo != null) {
                        goToPay(signInfo.money, signInfo.signId, teamInfo.getTeamName(), signInfo.contPackName, signInfo.payDeadTime, teamInfo.getOrgId());
                    }

                } else if (order2.equals(getString(R.string.sign_once_more))) {
                    IntentHelper
                            .startCommonPage(getContext(), SignAgainFragment.class.getName());
                } else if (order2.equals(getString(R.string.contact_doc))) {
                    TeamInfo teamObj = signInfo.teamObj;
                    ArrayList docList = new ArrayList<>();
                    if (teamObj.userList != null) {
                        docList.addAll(teamObj.userList);
                    }
                    // Sorts by the entries' natural ordering, so the user type must implement
                    // Comparable.
                    Collections.sort(docList);
                    bundle.putParcelableArrayList("userList", docList);
                    IntentHelper.startCommonPageWithBundle(getContext(), TeamDoctorListFragment.class.getName(), bundle);
                } else if (order2.equals(getString(R.string.contact_patient))) {
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    intent.putExtra("identify", String.valueOf(signInfo.userId));
                    intent.putExtra("username", signInfo.clientName);
                    intent.putExtra("userId", String.valueOf(signInfo.userId));
                    intent.putExtra("photo", signInfo.photoUrl);
                    intent.putExtra("type", TIMConversationType.C2C); //单聊
                    intent.putExtra("intype", 0);
                    intent.putExtra("sysType", 0);
                    startActivity(intent);
                } else if (order2.contains(getString(R.string.affirm))) {
                    ((SignDetailPresenter) presenter).operateSign(signInfo.signId, 1, 1, "");
                }
                break;
            case R.id.tv_packs:
                // More than one pack opens the list page, exactly one opens its detail page, and a
                // null list does nothing.
                if (signInfo.signPackList != null) {
                    if (signInfo.signPackList.size() > 1) {
                        List<PackInfo> packList = new ArrayList<>();
                        packList.addAll(signInfo.signPackList);
                        // The cast holds because packList was created as an ArrayList.
                        bundle.putParcelableArrayList("packList", (ArrayList<? extends Parcelable>) packList);
                        IntentHelper
                                .startCommonPageWithBundle(getContext(), SignPackListFragment.class
                                        .getName(), bundle);
                    } else {
                        PackInfo packInfo = signInfo.signPackList.get(0);
                        bundle.putString("ptName", packInfo.ptName);
                        bundle.putParcelable("packInfo", packInfo);
                        bundle.putBoolean("packPrice", true);
                        IntentHelper
                                .startCommonPageWithBundle(getContext(), PackDetailFragment.class
                                        .getName(), bundle);
                    }
                }
                break;
        }
    }

    /**
     * The left button only dismisses the dialog. The right button dismisses it and then sends
     * operateSign with -1. The parameter shadows the field of the same name.
     */
    public void showCancelDialog(final SignInfo signInfo) {
        final CustomDialog dialog = new CustomDialog(getContext());
        // The dialog is shown first, then its text and buttons are set.
        dialog.show();
        dialog.setContent(getString(R.string.cancel_family_sign_tip), null);
        dialog.setLeftButton(getString(R.string.consider), ContextCompat
                .getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton(getString(R.string.confirm), ContextCompat
                .getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((SignDetailPresenter) presenter)
                        .operateSign(signInfo.signId, 1, -1, "");
            }
        });
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // Hides the progress started by the ll_user_info click, on both success and error.
        hideProgress();
        switch (event.eventType) {
            case 1000:
                Bundle bundle = new Bundle();
                // Opens the patient page with the userId from the returned user object.
                bundle.putLong("userId", event.userObj.getUserId());
                IntentHelper
                        .startCommonPageWithBundle(getContext(), PatientInfoFragment.class
                                .getName(), bundle);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }


    @Subscribe
    public void onEvent(SignOpEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                //取消成功或确认成功
                SignOpRequest request = event.request;
                // A success event without its request changes nothing on screen.
                if (request != null) {
                    ToastUtil.show(getContext(), R.string.op_success);
                    if (signInfo != null) {
                        // The wait the countdown showed is over: it no longer writes the button.
                        if (countDownTimer != null) countDownTimer.cancel();
                        // The record is updated in place from the request and redrawn without
                        // another fetch.
                        HomeServiceUtil.applyOperation(signInfo, request);
                        showSignInfo(signInfo);
                    }
                }
                break;

            case 1001:
                handleError(event);
                break;
        }
    }

    /**
     * Builds a PayRequest for the logged-in user, with the sign id as business id. It passes the
     * request with team name, pack names and deadline to PayFragment for display.
     */
    public void goToPay(String money, long orderId, String docName, String orderName, String payDeadline, long orgId) {
        PayRequest payRequest = new PayRequest();
        payRequest.userId = ISATApplication.getLoginUserId();
        payRequest.orgId = orgId;
        payRequest.money = money;
        payRequest.busiId = orderId;
        payRequest.busiType = 1000110L;
        payRequest.desp = getString(R.string.home_doctor_sign);
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", payRequest);
        bundle.putInt("type", 8106104);
        bundle.putString("docName", docName);
        bundle.putString("orderName", orderName);
        bundle.putString("payDeadline", payDeadline);
        IntentHelper.startCommonPageWithBundle(getContext(), PayFragment.class.getName(), bundle);
    }

}

/*
 * Shows one doctor's public profile and the actions offered on it: follow, gift, share, health
 * number page, consulting and adding as a friend. onCreate reads the doctor id and a type value
 * from the arguments, and initData asks DoctorDetailPresenter for the doctor. The resulting
 * DoctorDetailEvent stores the first returned doctor in doctorDetail, calls loadOrgStatus and
 * binds the views. ServiceListEvent and SpecialServiceListEvent later enable the consult and
 * service buttons. Following goes through a FollowPresenter that reports back through onSuccess
 * and onFailure. A type of 4 turns the bottom button into an add-friend request, whose answer
 * comes as an IMApplyAddEvent.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.BusiEvent;
import com.valdeza.ehealth.event.DoctorDetailEvent;
import com.valdeza.ehealth.event.IMApplyAddEvent;
import com.valdeza.ehealth.event.PreRegistAddEvent;
import com.valdeza.ehealth.event.ServiceListEvent;
import com.valdeza.ehealth.event.SpecialServiceListEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.doctor.ExpertStat;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.order.GoodsSnapInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.HealthNumberDetailFragment;
import com.valdeza.ehealth.ui.fragment.preregist.ConsultFragment;
import com.valdeza.ehealth.ui.fragment.gift.GiftFragment;
import com.valdeza.ehealth.ui.fragment.service.OrgServiceFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DoctorDetailPresenter;
import com.valdeza.ehealth.ui.presenter.FollowPresenter;
import com.valdeza.ehealth.ui.activity.BaseActivity;
import com.valdeza.ehealth.ui.activity.tim.ChatActivity;
import com.valdeza.ehealth.ui.widget.dialog.PrizeDialog;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.DoctorIconHelper;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the EventCallback handed to FollowPresenter in onClick, so follow results arrive through
 * onSuccess and onFailure.
 */
public class DoctorDetailFragment extends BaseFragment implements View.OnClickListener, EventCallback {

    ImageView backButton;
    ImageView focusButton;
    ImageView docAvatar; // 医生头像
    TextView docNameText; // 医生名字
    TextView infoText;
    ImageView giftButton; // 礼物
    ImageView shareButton; // 分享
    TextView healthNumberText; // 健康号
    TextView resumeText; // 简介
    TextView titleText; // 职称
    TextView appointmentText; // 预约
    TextView reportText; // 报备
    TextView onlineText; // 立即咨询
    TextView serviceText; // 特需服务
    LinearLayout notestLayout; //告知备注布局
    TextView noticeText; //告知备注
    LinearLayout bottomLayout; // 底部布局
    TextView askText; // 加好友
    TextView enterText; // 进入医院
    FrameLayout topFrameLayout; // 头部
    ScrollView contentScrollView; // 主体
    TextView goodFieldText; //擅长领域
    TextView bgExpText; //背景与经历

    /**
     * Both values come from the fragment arguments ("drId" and "type") and stay 0 when there are
     * no arguments. A type of 4 switches the bottom button to add-friend mode.
     */
    long doctorId;
    long type;
    /**
     * Null until a successful DoctorDetailEvent, so the share, health number and enter actions
     * return early before then.
     */
    DoctorDetail doctorDetail;
    /**
     * Service snapshots from the last successful ServiceListEvent; the consult actions open a chat
     * only when this list holds at least one entry.
     */
    ArrayList<GoodsSnapInfo> goodsSnapList;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The cast assumes the host is a BaseActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).initStatusBar();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getLong("type");
            doctorId = bundle.getLong("drId");
        }
    }

    public DoctorDetailPresenter newPresenter() {
        return new DoctorDetailPresenter();
    }

    /**
     * The online and service buttons start disabled and are enabled by the service list events.
     * The appointment button is disabled here and is not re-enabled anywhere in this class.
     */
    @Override
    public void initViews() {
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        focusButton = (ImageView) rootView.findViewById(R.id.iv_focus);
        focusButton.setOnClickListener(this);
        docAvatar = (ImageView) rootView.findViewById(R.id.iv_doc_ava);
        docNameText = (TextView) rootView.findViewById(R.id.tv_doc_name);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        infoText = (TextView) rootView.findViewById(R.id.tv_info);
        giftButton = (ImageView) rootView.findViewById(R.id.iv_gift);
        giftButton.setOnClickListener(this);
        healthNumberText = (TextView) rootView.findViewById(R.id.tv_health_number);
        healthNumberText.setOnClickListener(this);
        resumeText = (TextView) rootView.findViewById(R.id.tv_resume);
        appointmentText = (TextView) rootView.findViewById(R.id.tv_appointment);
        appointmentText.setEnabled(false);
        reportText = (TextView) rootView.findViewById(R.id.tv_report);
        reportText.setOnClickListener(this);
        onlineText = (TextView) rootView.findViewById(R.id.tv_online);
        onlineText.setOnClickListener(this);
        serviceText = (TextView) rootView.findViewById(R.id.tv_service);
        serviceText.setOnClickListener(this);
        onlineText.setEnabled(false);
        serviceText.setEnabled(false);
        notestLayout = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
        askText = (TextView) rootView.findViewById(R.id.tv_ask);
        askText.setOnClickListener(this);
        enterText = (TextView) rootView.findViewById(R.id.tv_enter);
        enterText.setOnClickListener(this);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.lin_bottom);
        contentScrollView = (ScrollView) rootView.findViewById(R.id.ll_content);
        topFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_top);
        // The header is pushed below the status bar, and the scroll view's top margin is the
        // status bar height plus 36dp, so the content starts under the header. For example, a 72px
        // status bar at density 3 gives a margin of 72 + 108 = 180px.
        topFrameLayout.setPadding(0, ScreenUtil.getStatusBarHeight(getContext()), 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentScrollView.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight(getContext()) + DensityUtil.dp(getContext(), 36.0F);
        //社交属性设置
        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        goodFieldText = (TextView) rootView.findViewById(R.id.tv_good_field);
        bgExpText = (TextView) rootView.findViewById(R.id.tv_bg_exp);

        super.initViews();

    }

    /**
     * Both loads answer through events. loadDetails takes an array, but only the first doctor of
     * the reply is used.
     */
    @Override
    public void initData() {
        ((DoctorDetailPresenter) presenter).loadDetails(new long[]{doctorId});
        ((DoctorDetailPresenter) presenter).loadExpertDetail(doctorId);
    }

    /**
     * Does nothing for a null detail. focusButton's selected state mirrors isFav == 1, and the
     * health number link shows only for a positive authorId.
     */
    public void bindDoctorDetail(DoctorDetail doctorDetail) {
        if (doctorDetail == null) return;
        int res = AvatarIcons.getDoctorAvatarIcon(doctorDetail.gender, true);
        ImageLoader.getInstance().load(getContext(), docAvatar, Uri.parse(doctorDetail.getPhotoUrl()), true, res, res);
        docNameText.setText(doctorDetail.userName);
        titleText.setText(doctorDetail.titlesName);
        infoText.setText(doctorDetail.getShowTitle(false));
        focusButton.setSelected(doctorDetail.isFav == 1);
        boolean hasAuthor = doctorDetail.authorId > 0;
        healthNumberText.setVisibility(hasAuthor ? View.VISIBLE : View.GONE);
        enterText.setVisibility(View.GONE);
        // In mode 4 the bottom bar stays only when the doctor is neither the logged-in user nor in
        // the same organisation as the cached expert detail. Without a cached detail the
        // organisations count as different. Every other type hides the bottom bar.
        if (type == 4) {
            askText.setText(R.string.addfriend);
            DoctorDetail mDocDetail = ISATApplication.getExpertDetail();
            boolean sameOrg = mDocDetail == null ? false : mDocDetail.orgId == doctorDetail.orgId ? true : false;
            if (doctorDetail.userId == ISATApplication.getLoginUserId() || sameOrg) {
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Empty or null texts show the R.string.empty placeholder instead of a blank field.
        if (TextUtils.isEmpty(doctorDetail.despPerson)) {
            resumeText.setText(R.string.empty);
        } else {
            resumeText.setText(doctorDetail.despPerson);
        }
        if (TextUtils.isEmpty(doctorDetail.despSkill)) {
            goodFieldText.setText(R.string.empty);
        } else {
            goodFieldText.setText(doctorDetail.despSkill);
        }
        if (TextUtils.isEmpty(doctorDetail.despExper)) {
            bgExpText.setText(R.string.empty);
        } else {
            bgExpText.setText(doctorDetail.despExper);
        }
        //显示告知备注
        noticeText.setText(doctorDetail.notice);
        // The notice row is hidden when there is no notice text.
        notestLayout.setVisibility(TextUtils.isEmpty(doctorDetail.notice) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Shared by the gift and service cases; the health number case builds its own bundle.
        Bundle bun = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_gift:
                bun.putLong("drId", doctorId);
                IntentHelper.startCommonPageWithBundle(getContext(), GiftFragment.class.getName(), bun);
                break;
            case R.id.iv_share:
                if (doctorDetail == null)
                    return;
                PrizeDialog dialog = new PrizeDialog(getActivity(), doctorDetail.getDocName(), doctorDetail.getShowTitle(true), DoctorIconHelper.getDoctorIconResId(), "http://portal.example:9901/doctorDetail?userId=" + doctorId, false);
                dialog.show();
                break;
            case R.id.iv_focus:
                // Sends 1 to follow when the button is not selected and 0 to unfollow when it is.
                // The button itself changes only when onSuccess reports the new status.
                if (!focusButton.isSelected()) {
                    new FollowPresenter(this).follow(1014102L, 1000100105L, doctorId, 1L);
                } else {
                    new FollowPresenter(this).follow(1014102L, 1000100105L, doctorId, 0L);
                }
                break;
            case R.id.tv_service:
                bun.putLong("drId", doctorId);
                IntentHelper.startCommonPageWithBundle(getContext(), OrgServiceFragment.class.getName(), bun);
                break;
            // In mode 4 this sends a friend request. Otherwise it opens a one-to-one chat, but
            // only once the service list is loaded and not empty.
            case R.id.tv_ask:
                if (type == 4) {
                    ((DoctorDetailPresenter) presenter).applyAdd(String.valueOf(doctorId));
                } else {
                    if (goodsSnapList != null && goodsSnapList.size() > 0)
                        ChatActivity.start(getContext(), String.valueOf(doctorId), TIMConversationType.C2C, 1003105L);
                }
                break;
            case R.id.tv_health_number:
                if (doctorDetail == null)
                    return;
                // The target page receives only the author id; the name and description are left
                // empty.
                AuthorInfo authorInfo = new AuthorInfo();
                authorInfo.authorId = doctorDetail.authorId;
                authorInfo.authorName = "";
                authorInfo.desp = "";
                Bundle bundle = new Bundle();
                bundle.putParcelable("publisher", authorInfo);
                IntentHelper.startCommonPageWithBundle(getContext(), HealthNumberDetailFragment.class.getName(), bundle);
                break;
            case R.id.tv_online: // 立即咨询
                if (goodsSnapList != null && goodsSnapList.size() > 0)
                    ChatActivity.start(getContext(), String.valueOf(doctorId), TIMConversationType.C2C, 1003105L);
                break;
            case R.id.tv_report: // 报备
                showLoading();
                ((DoctorDetailPresenter) presenter).report(doctorId);
                break;
            case R.id.tv_enter: // 进入医院
                if (doctorDetail == null)
                    return;
                IntentHelper.openOrgHomeById(getContext(), doctorDetail.orgId);
                break;
        }
    }

    /**
     * Ignores events from other presenters. On success it opens the consult page with the current
     * doctorDetail passed as a parcelable; on failure it shows the error.
     */
    @Subscribe
    public void onEvent(PreRegistAddEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                Bundle bundle = new Bundle();
                bundle.putParcelable("doctorDetail", doctorDetail);
                IntentHelper.startCommonPageWithBundle(getActivity(), ConsultFragment.class.getName(), bundle);
                break;
            case 1001:
                showError(event);
                break;
        }
    }

    /**
     * Only the first doctor of a non-empty list is kept and bound; an empty list leaves the page
     * as it is. A failure shows the error and closes the page.
     */
    @Subscribe
    public void onEvent(DoctorDetailEvent event) {
        switch (event.eventType) {
            case 1000:
                if (event.expertList != null && event.expertList.size() > 0) {
                    doctorDetail = event.expertList.get(0);
                    ((DoctorDetailPresenter) presenter).loadOrgStatus(doctorDetail.orgId, doctorId, 2000104L);
                    bindDoctorDetail(doctorDetail);
                }
                break;
            case 1001:
                showError(event);
                goBack();
                break;
        }
    }

    /**
     * currentStatus becomes isFav, and the fan count moves by one. For example, with numFans at
     * 10, a follow reporting 1 gives 11, and any other status, such as 0 after an unfollow, takes
     * it back to 10. The button state is updated even when no detail has been loaded.
     */
    @Override
    public void onSuccess(BaseEvent e) {
        long code = ((BusiEvent) e).currentStatus;
        if (doctorDetail != null) {
            doctorDetail.isFav = code;//是否收藏
            ExpertStat expertStat = doctorDetail.expertStatObj;
            if (expertStat != null) {
                if (doctorDetail.isFav == 1) {
                    expertStat.numFans += 1;
                } else {
                    expertStat.numFans -= 1;
                }
            }
        }
        focusButton.setSelected(code == 1 ? true : false);
    }

    @Override
    public void onFailure(BaseEvent e) {
        // The error message and the toast use the application context instead of the fragment's.
        ToastUtil.show(ISATApplication.getInstance(), IntentHelper.getErrorMessage(ISATApplication.getInstance(), e));
    }

    /**
     * Ignores events from other presenters. A successful request closes the page, and a failure
     * shows its message as a toast.
     */
    @Subscribe
    public void onEvent(IMApplyAddEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.request_success);
                goBack();
                break;
            case 1001:
                ToastUtil.show(ISATApplication.getInstance(), IntentHelper.getErrorMessage(ISATApplication.getInstance(), event));
                break;
        }

    }

    /**
     * The service button is enabled only when the special service list has at least one entry;
     * other event types leave it unchanged.
     */
    @Subscribe
    public void onEvent(SpecialServiceListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                serviceText.setEnabled((event.dataList == null || event.dataList.size() <= 0) ? false : true);
                break;
        }
    }

    /**
     * Handles every ServiceListEvent, from any presenter, and always ends the loading state first.
     */
    @Subscribe
    public void onEvent(ServiceListEvent event) {
        hideLoading();
        switch (event.eventType) {
            case 1000:
                //立即咨询
                goodsSnapList = event.goodsSnapList;
                // A null or empty list disables the consult button. Outside mode 4 the bottom
                // button is also greyed out then, and it turns to the primary colour once services
                // exist.
                boolean hasService = (goodsSnapList == null || goodsSnapList.size() <= 0) ? false : true;
                onlineText.setEnabled(hasService);
                if (type != 4) {
                    askText.setBackgroundResource(goodsSnapList == null || goodsSnapList.size() <= 0 ? R.color.gray : R.color.colorPrimary);
                    askText.setTextColor(getResources().getColor(goodsSnapList == null || goodsSnapList.size() <= 0 ? R.color.gray_text : R.color.white));
                }
                break;
            case 1001:
                showError(event);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_doctor_detail_desc;
    }

    @Override
    public String getTitle() {
        return null;
    }
}

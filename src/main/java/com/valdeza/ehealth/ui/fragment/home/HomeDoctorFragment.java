package com.valdeza.ehealth.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.event.GoToBindPhoneEvent;
import com.valdeza.ehealth.event.TodoTaskEvent;
import com.valdeza.ehealth.model.entity.TaskInfo;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.activity.QuickInquiryActivity;
import com.valdeza.ehealth.ui.fragment.patient.NoteListFragment;
import com.valdeza.ehealth.ui.fragment.service.EditPackContentFragment;
import com.valdeza.ehealth.ui.fragment.service.ServicePackFragment;
import com.valdeza.ehealth.ui.fragment.service.ScheduleServiceFragment;
import com.valdeza.ehealth.ui.fragment.service.DivideFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamWorkFragment2;
import com.valdeza.ehealth.ui.fragment.workstatus.UpdateReferFragment;
import com.valdeza.ehealth.ui.fragment.user.BindPhoneFragment;
import com.valdeza.ehealth.ui.fragment.message.MessageFragment;
import com.valdeza.ehealth.ui.fragment.mind.MindFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.AideServiceFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferralFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.PushCenterFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignFragment;
import com.valdeza.ehealth.ui.fragment.visit.FollowUpFragment;
import com.valdeza.ehealth.ui.fragment.visit.ScheduleVisitFragment;
import com.valdeza.ehealth.ui.fragment.h.ReferRecordFragment;
import com.valdeza.ehealth.ui.fragment.healthplan.HealthPlanFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.HealthNumberDetailFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.HealthNumberFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.TeachingMaterialFragment;
import com.valdeza.ehealth.ui.fragment.record.AppointmentFragment;
import com.valdeza.ehealth.ui.fragment.record.ScheduleAppointFragment;
import com.valdeza.ehealth.ui.widget.badgeview.Badge;
import com.valdeza.ehealth.ui.widget.badgeview.QBadgeView;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.FilterUtils;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeDoctorFragment extends BaseFragment implements View.OnClickListener{

    ImageView avatar; //头像
    TextView pushCenter; //消息推送
    TextView aideServices; //协助服务
    TextView docName; //医生名字
    TextView info; //资料
    TextView authentication; //认证
    RelativeLayout topLayout;
    FrameLayout photoLayout;  //头像布局
    TextView familyDoctor; //家庭医生
    TextView servicePack; //服务包
    TextView inquiry; //咨询
    TextView report; //报告
    TextView appointment; //预约
    TextView scheduleVisit; //安排随访
    TextView scheduleService; //安排服务
    TextView scheduleAppoint; //安排预约
    TextView messagesSend; //发送消息
    ImageView messageIcon; //消息
    TextView teachingMaterials; //教材
    TextView followUp; //随访
    TextView healthPlan; //健康计划
    TextView notice; //通知
    TextView healthNumber; //健康号
    TextView healthNumberSymbol; //健康号标识
    TextView picture; //图文+
    RelativeLayout mindLayout; //脑力风暴
    RelativeLayout divideLayout; //分歧台
    TextView myWorkTeam; //我的团队
    LinearLayout appointmentLayout; //预约布局
    TextView appointmentTwo; //预约（在上面没有显示的时候显示）
    TextView downReferral; //下转患者
    TextView updateReferral; //上转回复
    /**
     * Recomputed by each refreshData from FilterUtils.isSpecialDepartment(drType). It stays false
     * until the first refresh with a non-null DoctorDetail, so no badge can be created before
     * then.
     */
    boolean isDrType;
    TextView healthHouse;
    boolean initialized=true;


    /**
     * Looks up each view under rootView and registers this fragment as the click listener on every
     * tappable entry. docName, info, authentication, photoLayout, topLayout, appointmentLayout,
     * messagesSend's neighbours aside, the display-only views get no listener.
     */
    @Override
    public void initViews() {
        avatar = (ImageView) rootView.findViewById(R.id.iv_doc_ava);
        avatar.setOnClickListener(this);
        pushCenter = (TextView) rootView.findViewById(R.id.tv_push_center);
        pushCenter.setOnClickListener(this);
        aideServices = (TextView) rootView.findViewById(R.id.tv_aide_services);
        aideServices.setOnClickListener(this);
        docName = (TextView) rootView.findViewById(R.id.tv_doc_name);
        info = (TextView) rootView.findViewById(R.id.tv_info);
        authentication = (TextView) rootView.findViewById(R.id.tv_authentication);
        healthNumberSymbol = (TextView) rootView.findViewById(R.id.tv_health_number_symbol);
        healthNumberSymbol.setOnClickListener(this);
        photoLayout = (FrameLayout) rootView.findViewById(R.id.fl_photo);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.re_top);
        ((FrameLayout.LayoutParams) topLayout.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(getContext());
        // The status-bar margin on topLayout is set just before this, but photoLayout's measured
        // height is only known after a layout pass. The listener removes itself first, so the
        // offset is computed once rather than on every later layout.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int h = photoLayout.getMeasuredHeight();
                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.lin_status);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                // The status row is placed to overlap the bottom of the photo area. Example: photo
                // height 300px, status bar 72px, and dip2px returning 36 for 12 gives a top margin
                // of 300 − 72 − 36 = 192px.
                lp.topMargin = h - ScreenUtil.getStatusBarHeight(getContext()) - DensityUtil.dip2px(getContext(), 12f);
                linearLayout.setLayoutParams(lp);
            }
        });
        familyDoctor = (TextView) rootView.findViewById(R.id.tv_family_doctor);
        familyDoctor.setOnClickListener(this);
        servicePack = (TextView) rootView.findViewById(R.id.tv_service_pack);
        servicePack.setOnClickListener(this);
        inquiry = (TextView) rootView.findViewById(R.id.tv_inquiry);
        inquiry.setOnClickListener(this);
        report = (TextView) rootView.findViewById(R.id.tv_report);
        report.setOnClickListener(this);
        appointment = (TextView) rootView.findViewById(R.id.tv_appointment);
        appointment.setOnClickListener(this);
        scheduleVisit = (TextView) rootView.findViewById(R.id.tv_schedule_visit);
        scheduleVisit.setOnClickListener(this);
        scheduleService = (TextView) rootView.findViewById(R.id.tv_schedule_service);
        scheduleService.setOnClickListener(this);
        scheduleAppoint = (TextView) rootView.findViewById(R.id.tv_schedule_appoint);
        scheduleAppoint.setOnClickListener(this);
        messagesSend = (TextView) rootView.findViewById(R.id.tv_messages_send);
        messagesSend.setOnClickListener(this);
        teachingMaterials = (TextView) rootView.findViewById(R.id.tv_teaching_materials);
        teachingMaterials.setOnClickListener(this);
        followUp = (TextView) rootView.findViewById(R.id.tv_follow_up);
        followUp.setOnClickListener(this);
        healthPlan = (TextView) rootView.findViewById(R.id.tv_health_plan);
        healthPlan.setOnClickListener(this);
        notice = (TextView) rootView.findViewById(R.id.tv_notice);
        notice.setOnClickListener(this);
        healthNumber = (TextView) rootView.findViewById(R.id.tv_health_number);
        healthNumber.setOnClickListener(this);
        picture = (TextView) rootView.findViewById(R.id.tv_picture);
        picture.setOnClickListener(this);
        // Hides the back button on this screen.
        rootView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        messageIcon = (ImageView) rootView.findViewById(R.id.iv_message);
        messageIcon.setOnClickListener(this);

        mindLayout = (RelativeLayout) rootView.findViewById(R.id.re_mind);
        mindLayout.setOnClickListener(this);

        divideLayout = (RelativeLayout) rootView.findViewById(R.id.re_divide);
        divideLayout.setOnClickListener(this);

        myWorkTeam = (TextView) rootView.findViewById(R.id.tv_my_workteam);
        appointmentLayout = (LinearLayout) rootView.findViewById(R.id.ll_appointment);

        myWorkTeam.setOnClickListener(this);

        appointmentTwo = (TextView) rootView.findViewById(R.id.tv_appointment1);
        appointmentTwo.setOnClickListener(this);

        downReferral = (TextView) rootView.findViewById(R.id.tv_down_referral);
        updateReferral = (TextView) rootView.findViewById(R.id.tv_update_referral);

        downReferral.setOnClickListener(this);
        updateReferral.setOnClickListener(this);

        // Edits the avatar's existing params object in place; unlike the listener above, no
        // setLayoutParams call follows.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatar
                .getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(getContext(),26f);

        healthHouse = (TextView) rootView.findViewById(R.id.tv_health_house);
        healthHouse.setOnClickListener(this);
        super.initViews();
    }

    /**
     * Refreshes only when the fragment becomes visible again through show/hide. onResume does not
     * cover this case, so both hooks call refreshData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            refreshData();
        }
    }

    /**
     * Every block is guarded separately, so a missing DoctorDetail or UserInfo leaves those views
     * showing their previous content. The to-do request at the end is sent even when both are
     * null.
     */
    @Override
    public void refreshData() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        DoctorDetail doctorDetail = ISATApplication.getExpertDetail();
        if (doctorDetail != null) {
            info.setText(doctorDetail.getShowTitle());
            // Both the selected state and the text follow statusCheck == 1. Any other value counts
            // as not verified.
            authentication.setSelected(doctorDetail.statusCheck == 1);
            if(doctorDetail.statusCheck==1){
                authentication.setText(R.string.has_authentication);
            }else{
                authentication.setText(R.string.not_authentication);
            }
            // An authorId above zero shows the health-number symbol. It also swaps the
            // verification badge to the left-corner background variant so the two sit side by
            // side.
            boolean hasAuthor=doctorDetail.authorId>0?true:false;
            healthNumberSymbol.setVisibility(hasAuthor?View.VISIBLE:View.GONE);
            authentication.setBackgroundResource(hasAuthor?R.drawable.bg_general_green_red_left_corner_selector:R.drawable.bg_general_green_red_selector);
            familyDoctor.setVisibility(doctorDetail.signStatus == 1 ? View.VISIBLE : View.GONE);
            // This one flag controls the inquiry, report and appointment entries here and
            // scheduleAppoint below. setBadgeCount reads it later as well.
            isDrType = FilterUtils.isSpecialDepartment(doctorDetail.drType);
            inquiry.setVisibility(isDrType ? View.VISIBLE: View.GONE);
            report.setVisibility(isDrType ? View.VISIBLE: View.GONE);
            appointment.setVisibility(isDrType ? View.VISIBLE : View.GONE);
            // picture is always hidden after a refresh, so its click case only fires if something
            // else makes it visible.
            picture.setVisibility(View.GONE);
            // servicePack's visibility is never changed here, so it comes from the layout.
            // Example: isDrType true but signStatus 0 hides familyDoctor, so the else branch moves
            // the appointment entry to appointmentTwo. On the next refresh, appointment is set
            // VISIBLE again before this check, so the move is re-derived each time.
            if (familyDoctor.getVisibility() == View.VISIBLE
                    && inquiry.getVisibility() == View.VISIBLE
                    && report.getVisibility() == View.VISIBLE
                    && servicePack.getVisibility() == View.VISIBLE) {
                appointmentTwo.setVisibility(View.GONE);
            }else {
                if (appointment.getVisibility() == View.VISIBLE) {
                    appointmentTwo.setVisibility(View.VISIBLE);
                    appointment.setVisibility(View.GONE);
                }
            }
            if (appointment.getVisibility() == View.INVISIBLE) {
                appointmentLayout.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE, so the slot keeps its space in the layout when hidden.
            scheduleAppoint.setVisibility(isDrType ? View.VISIBLE : View.INVISIBLE);
        }
        if (userInfo != null) {
            docName.setText(userInfo.getDocName());
            // The gender-specific default icon is passed as both of loadImage's trailing image
            // arguments.
            int iconId = AvatarIcons.getDoctorAvatarIcon(userInfo.gender, true);
            ImageLoader.getInstance().loadImage(getContext(), avatar, Uri.parse(userInfo.getPhotoUrl()),
                    true, true, iconId, iconId);
        }
        new DistributionPresenter().loadTodoTasks();
    }

    @Override
    public String getTitle() {
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_doctor;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from any screen opened in onClick re-reads the
        // cached doctor and user data.
        refreshData();
    }

    @Override
    public BasePresenter getHeaderAdapter() {
        return null;
    }

    /**
     * Dispatches on the clicked view's id. DoctorDetail is re-read from ISATApplication on each
     * click, and args is filled only by the notice case. The avatar and health-number cases do
     * nothing when no DoctorDetail is cached.
     */
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        DoctorDetail doctorDetail = ISATApplication.getExpertDetail();
        switch (v.getId()){
            case R.id.iv_doc_ava: //头像
                if (doctorDetail != null) {
                    IntentHelper.openUserInfo(getContext(), doctorDetail.userId);
                }
                break;
            case R.id.tv_push_center: //消息推送
                IntentHelper.startFragment(getContext(), PushCenterFragment.class.getName());
                break;
            case R.id.tv_aide_services: //协助服务
                IntentHelper.startFragment(getContext(), AideServiceFragment.class.getName());
                break;
            case R.id.tv_family_doctor: // 家庭医生
                IntentHelper.startFragment(getContext(), SignFragment.class.getName());
                break;
            case R.id.tv_service_pack: //服务包
                IntentHelper.startFragment(getContext(), ServicePackFragment.class.getName());
                break;
            case R.id.tv_inquiry: // 门诊咨询
                startActivity(new Intent(getContext(), QuickInquiryActivity.class));
                break;
            case R.id.tv_report: //报告
                IntentHelper.openReport(getContext());
                break;
            case R.id.tv_appointment: //预约
                IntentHelper.startFragment(getContext(), AppointmentFragment.class.getName());
                break;
            // Both appointment ids open the same screen, because refreshData shows at most one of
            // the two entries.
            case R.id.tv_appointment1: //预约
                IntentHelper.startFragment(getContext(), AppointmentFragment.class.getName());
                break;
            case R.id.tv_health_plan: //计划
                IntentHelper.startFragment(getContext(), HealthPlanFragment.class.getName());
                break;
            case R.id.tv_teaching_materials: //教材+
                IntentHelper.startFragment(getContext(), TeachingMaterialFragment.class.getName());
                break;
            case R.id.tv_schedule_visit: //安排随访
                IntentHelper.startFragment(getContext(), ScheduleVisitFragment.class.getName());
                break;
            case R.id.tv_follow_up: //随访
                IntentHelper.startFragment(getContext(), FollowUpFragment.class.getName());
                break;
            case R.id.tv_messages_send:
                IntentHelper.startFragment(getActivity(), NoteListFragment.class.getName());
                break;
            case R.id.tv_notice:
                // EditPackContentFragment receives 7 under the "type" key. This is the only case
                // that passes arguments through the shared bundle.
                args.putInt("type", 7);
                IntentHelper.startFragment(getContext(), EditPackContentFragment.class.getName(), args);
                break;
            case R.id.tv_picture:
                startActivity(new Intent(getContext(), QuickInquiryActivity.class));
                break;
            case R.id.tv_schedule_appoint:
                IntentHelper.startFragment(getContext(), ScheduleAppointFragment.class.getName());
                break;
            case R.id.tv_schedule_service:
                IntentHelper.startFragment(getContext(), ScheduleServiceFragment.class.getName());
                break;
            case R.id.re_mind: //脑力风暴
                IntentHelper.startFragment(getContext(), MindFragment.class.getName());
                break;
            case R.id.re_divide: //分歧台
                IntentHelper.startFragment(getContext(), DivideFragment.class.getName());
                break;
            case R.id.iv_message:
                IntentHelper.startFragment(getContext(), MessageFragment.class.getName());
                break;
            case R.id.tv_my_workteam: //我的团队
                IntentHelper.startFragment(getContext(), TeamWorkFragment2.class.getName());
                break;
            case R.id.tv_down_referral: //下转患者
                IntentHelper.startFragment(getContext(), ReferralFragment.class.getName());
                break;
            case R.id.tv_update_referral: //上转回复
                IntentHelper.startFragment(getContext(), UpdateReferFragment.class.getName());
                break;
            // A doctor with an authorId above zero opens the detail page for that author. The
            // AuthorInfo carries only the id, with empty name and description. Otherwise
            // HealthNumberFragment opens with no arguments.
            case R.id.tv_health_number://健康号
                if (doctorDetail != null) {
                    if (doctorDetail.authorId > 0) {
                        AuthorInfo authorInfo = new AuthorInfo();
                        authorInfo.authorId = doctorDetail.authorId;
                        authorInfo.authorName = "";
                        authorInfo.desp = "";
                        Bundle arguments = new Bundle();
                        arguments.putParcelable("publisher", authorInfo);
                        IntentHelper.startFragment(getContext(), HealthNumberDetailFragment.class.getName(), arguments);
                    } else {
                        IntentHelper.startFragment(getContext(), HealthNumberFragment.class.getName());
                    }
                }
                break;
            // Same routing as the health-number entry. refreshData only shows this symbol when
            // authorId is above zero, so the detail branch is the one normally reached.
            case R.id.tv_health_number_symbol://健康号标识，进入个人健康号页
                if (doctorDetail != null) {
                    if (doctorDetail.authorId > 0) {
                        AuthorInfo authorInfo = new AuthorInfo();
                        authorInfo.authorId = doctorDetail.authorId;
                        authorInfo.authorName = "";
                        authorInfo.desp = "";
                        Bundle arguments = new Bundle();
                        arguments.putParcelable("publisher", authorInfo);
                        IntentHelper.startFragment(getContext(), HealthNumberDetailFragment.class.getName(), arguments);
                    } else {
                        IntentHelper.startFragment(getContext(), HealthNumberFragment.class.getName());
                    }
                }
                break;
            case R.id.tv_health_house:
                IntentHelper.startFragment(getContext(), ReferRecordFragment.class.getName());
                break;
        }
    }

    /**
     * As a sticky subscriber, it also receives a GoToBindPhoneEvent posted before it subscribed.
     * Removing the sticky event after opening the bind screen stops it from opening again on the
     * next subscription.
     */
    @Subscribe(sticky = true)
    public void onEvent(GoToBindPhoneEvent event) {
        Bundle args = new Bundle();
        // BindPhoneFragment receives a fixed label under the "phone" key.
        args.putString("phone", "去绑定");
        IntentHelper.startFragment(getContext(), BindPhoneFragment.class.getName(), args);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Only eventType 1000 is handled. Keys 3–9 each map to a single entry, keys 1 and 2 are summed
     * for the family-doctor entry, and any other key is ignored.
     */
    @Subscribe
    public void onEvent(TodoTaskEvent event) {
        if (event.eventType == 1000) {
            List<TaskInfo> list = event.dataList;
            int signNum = 0;
            for (int i = 0; i < list.size(); i++) {
                TaskInfo taskInfo = list.get(i);
                if (taskInfo.key == 1 || taskInfo.key == 2) {//家庭医生
                    // Example: key 1 with num 2 and key 2 with num 3 give signNum 5. It is applied
                    // once after the loop, so familyDoctor is updated on every event, and a total
                    // of 0 clears its badge.
                    signNum += taskInfo.num;
                } else if (taskInfo.key == 3) {//报告
                    setBadgeCount(report,taskInfo.num);
                } else if (taskInfo.key == 4) {//服务包
                    setBadgeCount(servicePack,taskInfo.num);
                } else if (taskInfo.key == 5) {//门诊咨询
                    setBadgeCount(inquiry,taskInfo.num);
                } else if (taskInfo.key == 6) {//预约
                    // The badge goes to whichever appointment entry refreshData left visible, so
                    // it is not attached to a hidden view.
                    setBadgeCount(appointment.getVisibility() == View.VISIBLE ? appointment : appointmentTwo, taskInfo.num);
                } else if (taskInfo.key == 7) {//安排预约
                    setBadgeCount(scheduleAppoint,taskInfo.num);
                } else if (taskInfo.key == 8) {//安排随访
                    setBadgeCount(scheduleVisit,taskInfo.num);
                } else if (taskInfo.key == 9) {//安排服务
                    setBadgeCount(scheduleService,taskInfo.num);
                }
            }
            setBadgeCount(familyDoctor,signNum);
        }
    }

    /**
     * The badge lives in the target view's tag, so these views' tags must hold nothing but a
     * Badge. It is a dot with empty text: the count itself is never shown, only whether it is
     * above zero.
     */
    public void setBadgeCount(TextView textView,int num){
        Badge badge = (Badge)textView.getTag();
        if (num > 0) {
            // A positive count creates a badge only if the view has none and isDrType is true. An
            // existing badge is left as it is, and for doctors outside the special departments no
            // badge ever appears.
            if(badge == null && isDrType){
                textView.setTag(new QBadgeView(getContext()).bindTarget(textView)
                        .setBadgeBackgroundColor(ContextCompat.getColor(getContext(),R.color.red))
                        .setGravityOffset(12f, 0f, true)
                        .setBadgePadding(4f, true)
                        .setBadgeGravity(8388661)
                        .setShowShadow(false)
                        .setBadgeText(""));
            }
        }else {
            // A count of zero or less hides the badge and clears the tag. A later positive count
            // then builds a fresh badge rather than reusing the hidden one.
            if (badge != null) {
                badge.hide(true);
                textView.setTag(null);
            }
        }
    }
}

/*
 * Shows one referral and lets the viewer change its receiving department and doctor, then pass the
 * referral on. onCreate reads a ReferRecordItem from the "list" argument and asks ReferPresenter
 * for both the detail and the flow history. The results come back as EventBus events, and each
 * handler drops events whose presenter is not this page's. bindDetail fills the views and uses the
 * user type and status codes to decide which buttons and edit icons appear. The department dialog,
 * the doctor picker (which answers with a sticky Doctor1Item) and the add-record button share
 * inOrgId, inDeptId, outDeptId and receiveDoctorId, where 0 counts as unset.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ReferDetailEvent;
import com.valdeza.ehealth.event.ReferFlowsEvent;
import com.valdeza.ehealth.event.ReferPassEvent;
import com.valdeza.ehealth.event.ReferRefuseEvent;
import com.valdeza.ehealth.model.entity.Filter2;
import com.valdeza.ehealth.model.entity.refer.Doctor1Item;
import com.valdeza.ehealth.model.entity.refer.ReferDetailItem;
import com.valdeza.ehealth.model.entity.refer.ReferRecordItem;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ImagePathAdapter;
import com.valdeza.ehealth.ui.adapter.ReferFlowAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.ui.widget.dialog.DepartFilterDialog;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.screen.ScreenUtil;
import com.valdeza.lib.toast.ToastUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReferDetailFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public BasePresenter createPresenter() {
        // Every cast of presenter to ReferPresenter in this class depends on this method returning
        // a ReferPresenter.
        return buildPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_refer_detail);
    }

    public ReferPresenter buildPresenter() {
        return new ReferPresenter();
    }
    TextView tvStatus; //状态
    TextView tvPatientName;//患者名字
    TextView tvSex;//患者性别
    TextView tvAge;//患者年龄
    TextView tvIdcard;//患者身份
    TextView tvContactUs;
    TextView tvDesc;//说明

    TextView tvReceiverHospital;//接收医院
    TextView tvReceiverDepartment;//接收科室
    TextView tvOpenHospital;//开单医院
    TextView tvReceiverDoctor;//接收医生
    TextView tvOpenDepartment;//开单科室
    TextView tvOpenDoctor;//开单医生
    TextView tvSendMsg;//发送消息
    TextView tvAddRecord;//添加转诊记录
    RecyclerView photoList;
    RecyclerView flowList;
    RelativeLayout bottomLayout;
    ReferRecordItem referRecord;
    ReferDetailItem referDetail;
    ImagePathAdapter photoAdapter;
    ReferFlowAdapter flowAdapter;
    /**
     * These icons start in the layout's own visibility; bindDetail shows or hides them to match
     * the click gates in onClick.
     */
    ImageView ivReceiverHospital, ivReceiverDoctor,ivOpenDepartment;
    LinearLayout llReceiverDoctor,llOpenDepartment;
    /**
     * inOrgId and inDeptId are seeded from the loaded detail in bindDetail; inDeptId is then
     * overwritten by a department chosen in the dialog. outDeptId is set only by the dialog's
     * parent choice and is fed back into the next dialog.
     */
    long inOrgId,inDeptId,outDeptId;
    /**
     * Set only when a Doctor1Item arrives, and reset to 0 whenever a new department is picked, so
     * a doctor is never kept with a department it was not chosen for.
     */
    long receiveDoctorId;

    @Override
    public void onLoadView() {
        initPageViews();
        super.onLoadView();
    }

    private void initPageViews() {
        tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        tvPatientName = (TextView) rootView.findViewById(R.id.tv_patient_name);
        tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
        tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        tvAge = (TextView) rootView.findViewById(R.id.tv_age);
        tvContactUs = (TextView) rootView.findViewById(R.id.tv_contact_us);
        tvAge = (TextView) rootView.findViewById(R.id.tv_age);
        tvIdcard = (TextView) rootView.findViewById(R.id.tv_idcard);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        tvReceiverHospital = (TextView) rootView.findViewById(R.id.tv_receiver_hospital);
        tvReceiverDepartment = (TextView) rootView.findViewById(R.id.tv_receiver_department);
        tvOpenHospital = (TextView) rootView.findViewById(R.id.tv_open_hospital);
        tvReceiverDoctor = (TextView) rootView.findViewById(R.id.tv_receiver_doctor);
        tvOpenDepartment = (TextView) rootView.findViewById(R.id.tv_open_department);
        tvOpenDoctor = (TextView) rootView.findViewById(R.id.tv_open_doctor);
        photoList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        flowList = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        tvSendMsg = (TextView) rootView.findViewById(R.id.tv_send_msg);
        tvSendMsg.setOnClickListener(this);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.ll_bottom);
        tvAddRecord = (TextView) rootView.findViewById(R.id.tv_add_record);
        tvAddRecord.setOnClickListener(this);
        ivReceiverHospital = (ImageView) rootView.findViewById(R.id.iv_receiver_hospital);
        ivReceiverDoctor = (ImageView) rootView.findViewById(R.id.iv_receiver_doctor);
        ivOpenDepartment = (ImageView) rootView.findViewById(R.id.iv_open_department);
        llReceiverDoctor = (LinearLayout) rootView.findViewById(R.id.ll_receiver_doctor);
        llOpenDepartment = (LinearLayout) rootView.findViewById(R.id.ll_open_department);
        llReceiverDoctor.setOnClickListener(this);
        llOpenDepartment.setOnClickListener(this);
        // A 48dp margin is taken out of the screen width and the remainder is split across three
        // cells. For example, if 48dp converts to 144px on a 1080px-wide screen, each photo is
        // (1080 - 144) / 3 = 312px wide.
        int photoTotalWidth = DensityUtil.dip2px(getContext(), 48);
        int photoWidth = (ScreenUtil.getScreenWidth(getActivity()) - photoTotalWidth)/3;
        // Three columns, matching the divisor used for photoWidth.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3, GridLayoutManager.VERTICAL,false);
        photoList.setLayoutManager(layoutManager);
        photoAdapter = new ImagePathAdapter(getContext(),photoWidth);
        photoList.setAdapter(photoAdapter);
        flowAdapter = new ReferFlowAdapter(getContext(),getActivity());

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        flowList.setLayoutManager(layoutManager1);
        flowList.setAdapter(flowAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or no "list" parcelable, nothing is requested, and the page keeps its
        // empty views and a null referDetail.
        Bundle bundle = getArguments();
        if (bundle != null) {
            referRecord = bundle.getParcelable("list");
            if (referRecord != null) {
                // One loading indicator covers both requests. Whichever success event arrives
                // first hides it.
                showLoading();
                ((ReferPresenter)presenter).loadReferDetail(Long.valueOf(referRecord.getRefId()));
                ((ReferPresenter)presenter).loadReferFlows(Long.valueOf(referRecord.getRefId()));
            }
        }
    }

    @Subscribe
    public void onEvent(ReferDetailEvent event) {
        // Events are broadcast on the bus, so other pages' presenters can deliver the same event
        // types. Comparing by identity keeps only this fragment's own responses.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            // Type 1000 carries the data and 1001 goes to handleError. Any other type is ignored
            // and leaves the loading state as it is.
            case 1000:
                hideLoading();
                referDetail = event.data;
                // If data is null, referDetail becomes null, so every click branch that checks
                // referDetail does nothing until a later success.
                if (referDetail != null) {
                    bindDetail(referDetail);
                }
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
    @Subscribe
    public void onEvent(ReferFlowsEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                hideLoading();
                // A null or empty list leaves the adapter's current flows untouched instead of
                // clearing them.
                if (event.data != null && event.data.size() > 0) {
                     flowAdapter.setFlows(event.data);
                }
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_referdetail;
    }

    /**
     * 1 and 0 map to the two fixed labels, and any other value, including negatives, returns the
     * fallback label.
     */
    public String getGenderLabel(int gender) {
        if (gender == 1) {
            return "男";
        } else if (gender == 0) {
            return "女";
        }
        return "其他";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_msg:
                Bundle bundle = new Bundle();
                // Passes the current referDetail under the same "list" key this fragment reads. It
                // is null if the detail has not loaded yet.
                bundle.putParcelable("list", referDetail);
                IntentHelper.startCommonPageWithBundle(getContext(), ReferMessageFragment.class.getName(), bundle);
                break;
           case R.id.ll_open_department:
               if (referDetail == null) {
                   break;
               }
               // The dialog opens only for user type 1045102 when the status is none of 1044104,
               // 1044103 or 1044102, or for user type 1045103 when the status is none of 1044104,
               // 1044105 or 1044103. For example, 1045102 with 1044101 opens it, but 1045102 with
               // 1044102 does nothing.
               if (referDetail.getUserType() == 1045102 && referDetail.getRefStatus() != 1044104) {
                   if (referDetail.getRefStatus() != 1044103 && referDetail.getRefStatus() != 1044102) {
                       showDeptFilterDialog();
                   }
               } else if (referDetail.getUserType() == 1045103 && referDetail.getRefStatus() != 1044104
                       && referDetail.getRefStatus() != 1044105 && referDetail.getRefStatus() != 1044103) {
                   showDeptFilterDialog();
               }

               break;
            case R.id.ll_receiver_doctor:
                if (referDetail == null) {
                    break;
                }
                // This is the same gate as the department row, so the doctor picker is reachable
                // exactly when the department dialog is.
                if (referDetail.getUserType() == 1045102 && referDetail.getRefStatus() != 1044104) {
                    if (referDetail.getRefStatus() != 1044103 && referDetail.getRefStatus() != 1044102) {
                        openReferPage();
                    }
                } else if (referDetail.getUserType() == 1045103 && referDetail.getRefStatus() != 1044104
                        && referDetail.getRefStatus() != 1044105 && referDetail.getRefStatus() != 1044103) {
                    openReferPage();
                }
                break;
            case R.id.tv_add_record:
                // Debounces the submit: a second tap within clickInterval shows a toast and sends
                // nothing.
                if (onMoreClick()) {
                    ToastUtil.show(getContext(), R.string.tv_click_number);
                    return;
                }
                // Once past the debounce, user type 1045103 must have both ids set. Then exactly
                // one of the four passRefer calls below runs, because they cover every
                // zero/non-zero pairing of inDeptId and receiveDoctorId. The user type goes to
                // passRefer as a Long parsed from its own string form.
                if (referDetail != null) {
                    // For this user type, the page's picks are written into referDetail first, so
                    // the check below sees the values that will be sent.
                    if (referDetail.getUserType() == 1045103) {
                        if (inDeptId != 0) {
                            referDetail.setInDeptId(String.valueOf(inDeptId));
                        }
                        if (receiveDoctorId != 0) {
                            referDetail.setReceiveDoctorId(String.valueOf(receiveDoctorId));
                        }
                        // A null id counts as 0; otherwise the stored string is parsed with
                        // Long.valueOf.
                        Long deptId = referDetail.getInDeptId() == null ? 0L : Long.valueOf(referDetail.getInDeptId());
                        Long doctorId = referDetail.getReceiveDoctorId() == null ? 0L : Long.valueOf(referDetail.getReceiveDoctorId());
                        // Example: after a department change, the stored doctor is "0", so
                        // doctorId is 0 and the toast blocks the pass until a doctor is picked.
                        if (deptId == 0 || doctorId == 0) {
                            ToastUtil.show(getContext(),"请填写科室和医生");
                            return;
                        }
                    }
                    // A department or doctor picked on the page is sent; where none is, the one
                    // stored in referDetail is (a department change stores doctor 0).
                    if (receiveDoctorId != 0 && inDeptId != 0) {
                        ((ReferPresenter) presenter).passRefer(Long.valueOf(referDetail.getRefId()), Long.valueOf(String.valueOf(referDetail.getUserType())), referDetail.getInOrgId(), String.valueOf(inDeptId), String.valueOf(receiveDoctorId));
                    } else if (receiveDoctorId == 0 && inDeptId != 0) {
                        ((ReferPresenter) presenter).passRefer(Long.valueOf(referDetail.getRefId()), Long.valueOf(String.valueOf(referDetail.getUserType())), referDetail.getInOrgId(), String.valueOf(inDeptId), referDetail.getReceiveDoctorId());
                    } else if (receiveDoctorId == 0 && inDeptId == 0) {
                        ((ReferPresenter) presenter).passRefer(Long.valueOf(referDetail.getRefId()), Long.valueOf(String.valueOf(referDetail.getUserType())), referDetail.getInOrgId(), referDetail.getInDeptId(), referDetail.getReceiveDoctorId());
                    } else if (receiveDoctorId != 0 && inDeptId == 0) {
                        ((ReferPresenter) presenter).passRefer(Long.valueOf(referDetail.getRefId()), Long.valueOf(String.valueOf(referDetail.getUserType())), referDetail.getInOrgId(), referDetail.getInDeptId(), String.valueOf(receiveDoctorId));
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Hands the current organization, department and doctor ids to ChoiceDoctorFragment. The
     * chosen doctor comes back through the sticky Doctor1Item handler at the end of this class.
     */
    private void openReferPage() {
        Bundle bundle = new Bundle();
        bundle.putLong("orgId",inOrgId);
        bundle.putLong("deptId",inDeptId);
        bundle.putLong("doctorId",receiveDoctorId);
        IntentHelper.startCommonPageWithBundle(getContext(),
                ChoiceDoctorFragment.class.getName(), bundle);
    }

    private void showDeptFilterDialog() {
        // The dialog starts from the current inDeptId, outDeptId and inOrgId, so a reopened dialog
        // reflects earlier choices.
        new DepartFilterDialog(getContext(), inDeptId,outDeptId, inOrgId, new DepartFilterDialog.DepartFilterListener() {

            @Override
            public void onFilterSelected(Filter2 two, int position) {
                 // Picking a department shows it and updates inDeptId. It then clears the doctor
                 // on screen, in receiveDoctorId and in referDetail, so the add-record branch
                 // cannot send the old doctor with the new department.
                 tvOpenDepartment.setText(two.getDeptName());
                 inDeptId = Long.valueOf(two.getDeptId());
                 tvReceiverDoctor.setText("");
                 receiveDoctorId = 0;
                 // referDetail is non-null here, because the dialog can only be opened after
                 // onClick's null check.
                 referDetail.setReceiveDoctorId(String.valueOf(receiveDoctorId));
            }

            @Override
            public void onParentSelected(Filter2 one, int position) {
                // Only recorded; it takes effect as the outDeptId argument the next time the
                // dialog is built.
                outDeptId = Long.valueOf(one.getDeptId());
            }

        }).showAtBottom();
    }

    /**
     * Static, so the debounce window is shared by every instance of this fragment. Its initial 0
     * makes the first tap always pass.
     */
    private static long lastClickTime;
    /**
     * Debounce window in milliseconds.
     */
    private long clickInterval = 2000;
    // True when called again within clickInterval; every call resets the timer.
    public boolean onMoreClick() {
        // Example: taps at 5000 and 6500 ms give timeD = 1500 < 2000, so the second is rejected. A
        // third tap at 8000 is rejected too, because the second tap reset lastClickTime.
        long timeD = System.currentTimeMillis() - lastClickTime;
        boolean tooSoon = timeD < clickInterval;
        lastClickTime = System.currentTimeMillis();
        return tooSoon;
    }

    private void bindDetail(final ReferDetailItem detail) {
        tvPatientName.setText(detail.getPatientName());
        tvSex.setText(getGenderLabel(detail.getPatientGender()));
        // An age of 0 is shown as blank, not as "0".
        if(detail.getPatientAge() == 0){
            tvAge.setText("");
        }else{
            tvAge.setText(String.valueOf(detail.getPatientAge()));
        }
        tvContactUs.setText(detail.getPatientMobile());
        tvIdcard.setText(detail.getPatientIdcard());
        tvDesc.setText(detail.getOperationRemark());
        photoAdapter.setImagePaths(detail.getPhotoUrls());
        tvOpenDoctor.setText(detail.getApplicationDoctorName());
        tvReceiverDepartment.setText(detail.getOutDeptName());
        tvOpenHospital.setText(detail.getOutOrgName());
        tvReceiverDoctor.setText(detail.getReceiveDoctorName());
        tvOpenDepartment.setText(detail.getInDeptName());
        tvReceiverHospital.setText(detail.getInOrgName());
        tvStatus.setText(detail.getRefStatusName());
        // The listener captures this detail, so tapping a photo previews the URL list that was
        // bound here, even if referDetail is replaced later.
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                  // Only taps on the photo view itself open the full-screen viewer; other views in
                  // the item are ignored.
                  if(view.getId() == R.id.civ_photo){
                      Intent  intent = new Intent(getContext(), DispatchImageActivity.class);
                      Bundle bundle = new Bundle();
                      detail.getPhotoUrls();
                      bundle.putSerializable("list", (Serializable) detail.getPhotoUrls());
                      intent.putExtras(bundle);
                      getContext().startActivity(intent);
                  }

            }
        });

        // The bottom bar is shown for three user-type and status pairings, and left in its layout
        // state otherwise. For 1045102 with 1044105, the two buttons are also relabelled.
        if (detail.getUserType() == 1045102 && detail.getRefStatus() == 1044101) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (detail.getUserType() == 1045102 && detail.getRefStatus() == 1044105) {
            bottomLayout.setVisibility(View.VISIBLE);
            tvSendMsg.setText("结束转诊");
            tvAddRecord.setText("继续转诊");
        }else if (detail.getUserType() == 1045103 && detail.getRefStatus() == 1044102) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // The edit icons are shown under the same user-type and status conditions that gate the
        // department and doctor rows in onClick.
        if (detail.getUserType() == 1045102 && detail.getRefStatus() != 1044104) {
            if (detail.getRefStatus() != 1044103 && detail.getRefStatus() != 1044102) {
                ivOpenDepartment.setVisibility(View.VISIBLE);
                ivReceiverDoctor.setVisibility(View.VISIBLE);
            }
        }else if (detail.getUserType() == 1045103 && detail.getRefStatus() != 1044104) {
            if (detail.getRefStatus() != 1044105 && detail.getRefStatus() != 1044103) {
                ivOpenDepartment.setVisibility(View.VISIBLE);
                ivReceiverDoctor.setVisibility(View.VISIBLE);
            }
        }  else if (detail.getUserType() == 1045103 && detail.getRefStatus() == 1044104 ||
                detail.getRefStatus() == 1044102 && detail.getRefStatus() == 1045102) {
            ivOpenDepartment.setVisibility(View.GONE);
            ivReceiverDoctor.setVisibility(View.GONE);
            ivReceiverHospital.setVisibility(View.GONE);
        }
        // Seeds the ids used by the dialog, the doctor picker and add-record. A non-numeric id
        // string would make Long.valueOf throw.
        if (detail.getInOrgId() != null){inOrgId = Long.valueOf(detail.getInOrgId());}
        if(detail.getInDeptId() != null){inDeptId = Long.valueOf(detail.getInDeptId());}

    }

    /**
     * Runs on the main thread. Because it is sticky, a ReferRefuseEvent posted before this
     * fragment registers is still delivered when it registers. Any such event, from any presenter,
     * opens DoctorMainActivity.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(ReferRefuseEvent event) {
        if(event != null){
             startActivity(new Intent(getContext(), DoctorMainActivity.class));
        }
    }
    @Subscribe
    public void onEvent(ReferPassEvent event) {
        // On success, shows a toast and returns to DoctorMainActivity. On error, goes to
        // handleError.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.tv_refer_pass);
                startActivity(new Intent(getContext(), DoctorMainActivity.class));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(Doctor1Item event) {
        // The sticky event is removed before use, so each chosen doctor is applied once and not
        // replayed to later subscribers.
        EventBus.getDefault().removeStickyEvent(event);
        // The null view check skips events delivered before initPageViews has bound
        // tvReceiverDoctor. The parsed drId becomes the doctor sent by add-record.
        if(event != null && event.getNameCn() != null && tvReceiverDoctor != null){
             tvReceiverDoctor.setText(event.getNameCn());
             receiveDoctorId = Long.valueOf(event.getDrId());
        }
    }
}

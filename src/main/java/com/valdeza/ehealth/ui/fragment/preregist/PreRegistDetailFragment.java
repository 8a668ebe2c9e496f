/*
 * Displays one appointment record chosen by the perId argument and lets the user act on it.
 * onCreate reads perId and loadData asks PreRegistPresenter for the detail. PreRegistDetailEvent
 * then fills regInfo, the photo grid and the text rows, and calls updateButtons. Agree and refuse
 * call opPreRegist after storing newAuditStatus and, for refuse, refuseReason. PreRegistOpEvent
 * copies those into regInfo, redraws the buttons with the cached status and posts
 * PreRegistListEvent(1002). The click handlers read regInfo, so they need the detail to have
 * loaded first.
 */
package com.valdeza.ehealth.ui.fragment.preregist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.MyInfo1Event;
import com.valdeza.ehealth.event.PreRegistDetailEvent;
import com.valdeza.ehealth.event.PreRegistListEvent;
import com.valdeza.ehealth.event.PreRegistOpEvent;
import com.valdeza.ehealth.model.entity.PerRegistInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.activity.tim.ChatActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PictureAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.presenter.PreRegistPresenter;
import com.valdeza.ehealth.ui.widget.UserInfoItem;
import com.valdeza.ehealth.ui.widget.dialog.EvaluationDialog;
import com.valdeza.ehealth.ui.widget.dialog.RefuseReasonDialog;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.screen.ScreenUtil;
import com.valdeza.lib.toast.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class PreRegistDetailFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_doc_wait)
    LinearLayout docWaitLayout;

    @ViewInject(R.id.ll_doc_info)
    LinearLayout docInfoLayout;
    @ViewInject(R.id.ll_patient_info)
    LinearLayout patientInfoLayout;

    @ViewInject(R.id.iv_back)
    ImageView backView;
    @ViewInject(R.id.item_doc_name)
    UserInfoItem docNameItem;
    @ViewInject(R.id.item_patient_name)
    UserInfoItem patientNameItem;
    @ViewInject(R.id.item_mobile)
    UserInfoItem mobileItem;
    @ViewInject(R.id.item_time)
    UserInfoItem timeItem;
    @ViewInject(R.id.item_disease)
    UserInfoItem diseaseItem;
    @ViewInject(R.id.tv_info_content)
    TextView infoContentView;
    @ViewInject(R.id.tv_doc_status)
    TextView docStatusView;
    @ViewInject(R.id.tv_send_user)
    TextView sendUserView;
    @ViewInject(R.id.tv_health_document)
    TextView healthDocumentView;
    @ViewInject(R.id.tv_agree)
    TextView agreeView;
    @ViewInject(R.id.tv_send_doc)
    TextView sendDocView;
    @ViewInject(R.id.tv_refuse)
    TextView refuseView;
    @ViewInject(R.id.tv_eva)
    TextView evaView;
    @ViewInject(R.id.tv_patient_eva)
    TextView tvPatientEva;

    @ViewInject(R.id.rv_photos)
    RecyclerView rvPhotos;
    @ViewInject(R.id.tv_go_doc)
    TextView tvGoDoc;
    @ViewInject(R.id.tv_desp)
    TextView despView;

    /**
     * Shows the same mediaList that the preview opens, so a grid position matches the preview
     * index.
     */
    PictureAdapter photoAdapter;

    // 图片
    List<LocalMedia> mediaList = new ArrayList<>();

    long perId;  // 预约ID
    long status; // 预约状态
    long newAuditStatus;//操作成功后的状态
    /**
     * Set only by the detail event. Every action in onClick except back reads it, and so does
     * updateButtons for the refusal text.
     */
    PerRegistInfo regInfo;
    /**
     * Set whenever the refuse dialog closes, even if it was not confirmed. A successful operation
     * copies it into regInfo.auditDesp.
     */
    String refuseReason;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pre_regist_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public PreRegistPresenter newPresenter(){
        return new PreRegistPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are present, perId stays 0. Bundle.getLong also returns 0 when the key
        // is absent.
        Bundle bundle = getArguments();
        if(bundle != null){
            perId = bundle.getLong("perId");
        }
    }

    @Override
    public void initView() {
        super.initView();
        int paddingDp = 48;
        int paddingPx = DensityUtil.dp2px(getContext(), paddingDp);
        // Splits the screen width, minus 48dp of horizontal padding, into three cells for the
        // grid. For example, on a 1080px screen at density 3, 48dp is 144px, so each cell is (1080
        // - 144) / 3 = 312px.
        int width = (ScreenUtil.getScreenWidth(getActivity()) - paddingPx )/ 3;
        // Starts with no media; the detail event supplies the list later.
        photoAdapter = new PictureAdapter(null, width);
        photoAdapter.setShowDelete(false);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Previews the full mediaList starting at the tapped photo.
                PictureSelector.create(PreRegistDetailFragment.this.getActivity())
                        .externalPicturePreview(position, mediaList);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3, GridLayoutManager.VERTICAL, false);
        rvPhotos.setLayoutManager(layoutManager);
        rvPhotos.setAdapter(photoAdapter);

        sendDocView.setOnClickListener(this);
        sendUserView.setOnClickListener(this);
        healthDocumentView.setOnClickListener(this);

        agreeView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        evaView.setOnClickListener(this);
        backView.setOnClickListener(this);
        sendDocView.setOnClickListener(this);
        tvPatientEva.setOnClickListener(this);
        tvGoDoc.setOnClickListener(this);
        
    }

    @Override
    public void loadData() {
        // The base loadData runs first, then the detail is requested for perId.
        super.loadData();
        ((PreRegistPresenter) presenter).loadPreRegistDetail(perId);
    }

    @Subscribe
    public void onEvent(PreRegistDetailEvent event){
        hideLoading();
        switch (event.eventType){
            case 1000:
                regInfo = event.perRegistObj;
                // Each image URL becomes a LocalMedia whose path is the URL, so the grid and the
                // preview can use it. A null or empty imgList adds nothing.
                if(regInfo.imgList != null && regInfo.imgList.size() != 0){
                    for(String url : regInfo.imgList){
                        LocalMedia media = new LocalMedia();
                        media.setPath(url);
                        mediaList.add(media);
                    }
                }
                photoAdapter.setMedias(mediaList);
                photoAdapter.notifyDataSetChanged();
                // Cached because PreRegistOpEvent redraws with this value, and the server sends
                // back only the new audit status.
                status = regInfo.status;
                updateButtons(regInfo.auditStatus, regInfo.status);

                //信息内容
                docNameItem.setValue(regInfo.drName);
                patientNameItem.setValue(regInfo.serverName);
                mobileItem.setValue(regInfo.serverPhone);
                // Keeps only the first ten characters of serverTime, such as the date part of a
                // "YYYY-MM-DD hh:mm" value. A shorter string throws
                // StringIndexOutOfBoundsException.
                timeItem.setValue(regInfo.serverTime.substring(0, 10));

                diseaseItem.setValue(regInfo.diseaseName);
                infoContentView.setText(regInfo.desp);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    // 更新按钮状态
    private void updateButtons(long auditStatus, long status){
        despView.setVisibility(View.GONE);
        patientInfoLayout.setVisibility(View.GONE);
        docInfoLayout.setVisibility(View.VISIBLE);
        docWaitLayout.setVisibility(View.VISIBLE);
        sendDocView.setVisibility(View.GONE);
        if(auditStatus == 2L){
            docStatusView.setText("" +
                    (status == 3L ? "" : ""));
            sendDocView.setVisibility(View.GONE);
            agreeView.setVisibility(View.GONE);
            sendUserView.setVisibility(View.VISIBLE);
            refuseView.setVisibility(View.GONE);
        }else if(auditStatus == -1L){
            docStatusView.setText("" +
                    (status == 3L ? "" : ""));
            docWaitLayout.setVisibility(View.GONE);
            despView.setText(String.format(Locale.CHINA, "",
                    TextUtils.isEmpty(regInfo.auditDesp)?"":regInfo.auditDesp));
            despView.setVisibility(View.VISIBLE);
        }else{
            docStatusView.setText("" +
                    (status == 3L ? "" : ""));
            sendUserView.setVisibility(View.GONE);
        }

        // Checked after the audit branches, so a status of 3 hides the wait area and sendDoc
        // whatever the audit status is.
        if(status == 3L){
            docWaitLayout.setVisibility(View.GONE);
            sendDocView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                goBack();
                break;
            //同意预约
            case R.id.tv_agree:
                // Stored before the request so the success event can apply the same value to
                // regInfo.
                newAuditStatus = 2L;
                ((PreRegistPresenter) presenter).opPreRegist(regInfo.perId, newAuditStatus, "");
                break;
            //拒绝预约
            case R.id.tv_refuse:
                final RefuseReasonDialog refuseDialog = new RefuseReasonDialog(getContext(),R.string.refuse_reason);
                refuseDialog.showDialog();

                // Reads the reason when the dialog closes, but sends the refusal with status -1
                // only when the user confirmed. Closing without confirming leaves the record
                // unchanged.
                refuseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PreRegistDetailFragment.this.refuseReason = refuseDialog.getReason();
                        if (refuseDialog.isConfirmed()) {
                            newAuditStatus = -1L;
                            ((PreRegistPresenter) presenter).opPreRegist(regInfo.perId, newAuditStatus, refuseReason);
                        }
                    }
                });
                break;

            //患者评价
            case R.id.tv_eva:
            // Both evaluation views open the same dialog, keyed by the record's evaId and perId.
            case R.id.tv_patient_eva:
                EvaluationDialog evaluationDialog = new EvaluationDialog(getContext(),regInfo.evaId,regInfo.perId);
                evaluationDialog.showAtBottom();
                break;
            //发起咨询
            case R.id.tv_send_user:
                // Opens a one-to-one chat with the patient. identify and userId both carry the
                // patient's user id as a string.
                Intent intentChat = new Intent(getContext(), Chat1Activity.class);
                intentChat.putExtra("identify", String.valueOf(regInfo.userId));
                intentChat.putExtra("username", regInfo.serverName);
                intentChat.putExtra("userId", String.valueOf(regInfo.userId));
                intentChat.putExtra("photo", regInfo.userPhotoUrl);
                intentChat.putExtra("type", TIMConversationType.C2C);
                intentChat.putExtra("intype", 1003104L);
                intentChat.putExtra("", 1003104L);
                startActivity(intentChat);
                break;
            //发送给医生
            case R.id.tv_send_doc:
                // The chat with the doctor uses drId and a different intype value from the patient
                // chat.
                ChatActivity.startChat(getContext(), String.valueOf(regInfo.drId),
                        TIMConversationType.C2C, 1003105L);
                break;
            case R.id.tv_go_doc:
                IntentHelper.openDoctorFragmentDefault(getActivity(),regInfo.drId);
                break;
            case R.id.tv_health_document:
                prepareHealthDocument();
                // The request goes through a new DistributionPresenter, not this fragment's
                // presenter. The MyInfo1Event handler has no presenter filter, so it reacts to a
                // result from any poster.
                new DistributionPresenter().loadDistribution(regInfo.userId);

                break;
            default:
                break;
        }
    }


    /**
     * Has no presenter filter. On 1000 it shows a toast and writes the pending audit status and
     * reason into regInfo. It then redraws with the cached status and posts a 1002 list event so
     * list screens can reload.
     */
    @Subscribe
    public void onEvent(PreRegistOpEvent event){
        switch (event.eventType){
            case 1000:
                ToastUtil.showToast(getActivity(), "");
                regInfo.auditStatus = this.newAuditStatus;
                regInfo.auditDesp = this.refuseReason;
                updateButtons(regInfo.auditStatus, status);
                EventBus.getDefault().post(new PreRegistListEvent(1002));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    /**
     * Type 1000 opens PatientInfoFragment for the user id in the event. Type 1001 is passed to
     * handleError.
     */
    @Subscribe
    public void onEvent(MyInfo1Event event){
        hideLoading();
        switch (event.eventType){
            case 1000:
                Bundle bundle = new Bundle();
                bundle.putLong("userId", event.userObj.getUserId());
                IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public String getTitle() {
        return "";
    }
}

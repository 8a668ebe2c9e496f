/*
 * Collects a patient, a target hospital, a department, a receiving doctor, a description and up to
 * nine photos, then submits a referral through ReferPresenter. Rows on the form open pickers. The
 * hospital, department and sex dialogs update fields directly, while the patient and doctor
 * choices come back as sticky EventBus events from separate pages. On commit the fields are
 * validated; if photos exist they are uploaded first and the returned record ids feed
 * submitReferral, otherwise the request goes out at once. Upload and submit results arrive as
 * UpdateFileEvent and UpdateReferEvent, and both handlers ignore events whose presenter is not
 * this fragment's presenter.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.AppPaths;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.event.UpdateReferEvent;
import com.valdeza.ehealth.model.entity.Filter1;
import com.valdeza.ehealth.model.entity.Filter2;
import com.valdeza.ehealth.model.entity.PatientEntity;
import com.valdeza.ehealth.model.entity.refer.Doctor1Item;
import com.valdeza.ehealth.model.entity.refer.UpdateFileItem;
import com.valdeza.ehealth.model.param.UpdateReferRquest;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PictureAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.ui.widget.dialog.DepartFilterDialog;
import com.valdeza.ehealth.ui.widget.dialog.HospitalDialog;
import com.valdeza.ehealth.ui.widget.dialog.SexChoseDialog;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.FileUploadUtil;
import com.valdeza.ehealth.util.IdCardChecker;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.toast.ToastUtil;
import com.valdeza.lib.screen.ScreenUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 上级医疗单位转诊
 */

public class UpdateReferFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references bound in initPage; they stay null until setupViews runs.
     */
    EditText etDesc;
    RecyclerView rvPhotos;
    PictureAdapter photoAdapter;
    ImageButton btnMenu;
    RelativeLayout rlHospital;
    TextView tvHospital;
    TextView tvDepartment;
    TextView tvPatientName;
    TextView tvSex;
    TextView tvCommit;
    RelativeLayout rlChoiceDoctor;
    RelativeLayout rlChoicePatient;
    RelativeLayout rlSex;
    TextView tvReceiverDoctor;
    EditText etAge;
    EditText etPhone;
    EditText etIdCard;
    RelativeLayout rlDepartment;

    /**
     * Current photo selection; each gallery result replaces it, and it also backs the
     * tap-to-preview.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Upload paths, rebuilt from mediaList on every commit.
     */
    private List<String> photoPaths = new ArrayList<>();

    /**
     * Record ids returned by the image upload; cleared on each commit and filled by the
     * UpdateFileEvent handler before submission.
     */
    private List<String> photoIds = new ArrayList<>();
    private List<String> fileIds = new ArrayList<>();
    /**
     * Ids of the current selections, where 0 means nothing is chosen; the commit check on
     * patientId relies on this.
     */
    long patientId;
    long orgId;
    long deptId ;
    long doctorId ;
    /**
     * Parent department last picked in the department dialog, handed back to the dialog when it is
     * opened again.
     */
    long filterDeptId ;
    /**
     * Passed to the hospital dialog; the same constant is written directly into the record-page
     * bundle and the submitted request.
     */
    long  refType= 1039101;
    /**
     * Uses the same codes as getSexText and getSelectedSex.
     */
    long patientGender;
    IdCardChecker idCardChecker = new IdCardChecker();

    @Override
    public BasePresenter createPresenter() {
        return createUpdateReferPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_update_referral);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_updaterefer;
    }

    /**
     * The handlers compare event.presenter with this fragment's presenter field, so events raised
     * by other presenter instances are dropped.
     */
    public ReferPresenter createUpdateReferPresenter() {
        return new ReferPresenter();
    }


    @Override
    public void setupViews() {
        // Views are bound before the base setup runs.
        initPage();
        super.setupViews();
    }

    private void initPage() {
        int span = 3;
        // Cell size is the screen width minus 48dp, split across three columns; for example 1080
        // px at density 3 gives (1080 - 144) / 3 = 312 px per photo.
        int pad = DensityUtil.dp2px(getContext(), 48.0F);
        int pictureSize = (ScreenUtil.getScreenWidth(getActivity()) - pad) / span;
        etDesc = (EditText) rootView.findViewById(R.id.et_desc);
        rvPhotos = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        btnMenu = (ImageButton) rootView.findViewById(R.id.btn_menu);
        // The menu button is shown here and opens the referral record list.
        btnMenu.setVisibility(View.VISIBLE);
        btnMenu.setImageDrawable(getResources().getDrawable(R.drawable.iv_refer));
        btnMenu.setOnClickListener(this);

        // photoListener is a field initializer, so it already exists when the adapter is built
        // here.
        photoAdapter = new PictureAdapter(photoListener, pictureSize);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        // The limit of nine matches maxSelectNum(9) in the gallery call.
        photoAdapter.setMaxCount(9);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Tapping a photo opens a preview of mediaList starting at the tapped position.
                PictureSelector.create(getActivity()).externalPicturePreview(position, mediaList);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), span, GridLayoutManager.VERTICAL, false);
        rvPhotos.setLayoutManager(manager);
        rvPhotos.setAdapter(photoAdapter);
        // Nested scrolling is turned off so the grid does not start its own nested scroll inside
        // the enclosing layout.
        rvPhotos.setNestedScrollingEnabled(false);

        rlHospital = (RelativeLayout) rootView.findViewById(R.id.rl_hospital);
        rlHospital.setOnClickListener(this);
        tvHospital = (TextView) rootView.findViewById(R.id.tv_hospital);
        tvDepartment = (TextView) rootView.findViewById(R.id.tv_department);
        rlChoiceDoctor = (RelativeLayout) rootView.findViewById(R.id.rl_choice_doctor);
        rlChoiceDoctor.setOnClickListener(this);
        rlChoicePatient = (RelativeLayout) rootView.findViewById(R.id.rl_choice_patient);
        rlChoicePatient.setOnClickListener(this);
        tvReceiverDoctor = (TextView) rootView.findViewById(R.id.tv_receiver_doctor);
        rlDepartment = (RelativeLayout) rootView.findViewById(R.id.rl_department);
        rlDepartment.setOnClickListener(this);
        tvPatientName = (TextView) rootView.findViewById(R.id.tv_patient_name);
        rlSex = (RelativeLayout) rootView.findViewById(R.id.rl_sex);
        rlSex.setOnClickListener(this);
        tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
        etAge = (EditText) rootView.findViewById(R.id.et_age);
        etPhone = (EditText) rootView.findViewById(R.id.et_phone);
        etIdCard = (EditText) rootView.findViewById(R.id.et_idcard);

        tvCommit = (TextView) rootView.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        etDesc = (EditText) rootView.findViewById(R.id.et_desc);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the gallery request is handled; a cancelled pick keeps the previous selection.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list replaces mediaList and is also handed to the adapter for
                    // display.
                    mediaList = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setMedias(mediaList);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private PictureAdapter.OnAddPicClickListener photoListener = new PictureAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, final int position) {
            //0 点击添加图片图标
            if (type == 0) {
                // The current selection is passed in through selectionMedia, so the result is the
                // full new selection and not just the added photos.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(mediaList)
                        .previewEggs(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                //1移除图片
            } else if (type == 1) {
                // Removes the photo at the adapter position from mediaList and redraws the grid.
                mediaList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_menu:

                // Opens the referral record page with the fixed refType value.
                Bundle bj = new Bundle();
                bj.putLong("refType", 1039101);
                IntentHelper.startCommonPageWithBundle(
                        getContext(), ReferRecordFragment.class.getName(), bj);
                break;
            case R.id.rl_choice_doctor:
                // The chooser page receives the current hospital, department and doctor; the
                // chosen doctor comes back through the Doctor1Item sticky event.
                Bundle bd = new Bundle();
                bd.putLong("orgId", orgId);
                bd.putLong("deptId", deptId);
                bd.putLong("doctorId", doctorId);
                IntentHelper.startCommonPageWithBundle(
                        getContext(), ChoiceDoctorFragment.class.getName(), bd);
                break;
            case R.id.rl_choice_patient:
                // The chosen patient comes back through the PatientEntity sticky event.
                Bundle bp = new Bundle();
                bp.putLong("patientId", patientId);
                IntentHelper.startCommonPageWithBundle(
                        getContext(), ChoicePatientFragment.class.getName(), bp);
                break;
            case R.id.rl_department:
                // The dialog is scoped to the chosen hospital and reopens on the last parent
                // department.
                DepartFilterDialog departFilterDialog = new DepartFilterDialog(
                        getContext(), deptId, filterDeptId, orgId,
                        new DepartFilterDialog.DepartFilterListener() {
                            @Override
                            public void onFilterSelected(Filter2 dept, int type) {
                                tvDepartment.setText(dept.getDeptName());
                                // The id is parsed with Long.valueOf, so a non-numeric id throws
                                // NumberFormatException. The doctor is cleared because it belonged
                                // to the previous department.
                                deptId = Long.valueOf(dept.getDeptId());
                                tvReceiverDoctor.setText("");
                                doctorId = 0;
                            }

                            @Override
                            public void onParentSelected(Filter2 dept, int type) {
                                filterDeptId = Long.valueOf(dept.getDeptId());
                            }
                        });

                departFilterDialog.showAtBottom();
                break;
            case R.id.rl_hospital:
                // Picking a hospital resets the department and doctor, since both depend on the
                // hospital.
                HospitalDialog hospitalDialog = new HospitalDialog(getContext(),orgId, refType, new HospitalDialog.OnHospitalSelectListener() {
                    @Override
                    public void onHospitalSelected(Filter1 filter, int type) {
                        tvHospital.setText(filter.getOrgName());
                        orgId = Long.valueOf(filter.getOrgId());
                        deptId = 0;
                        doctorId = 0;
                        tvDepartment.setText("");
                        tvReceiverDoctor.setText("");
                    }
                });
                hospitalDialog.showAtBottom();
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.tv_commit:
                // Checks run in order: patient, phone, ID card (only if one was entered) and
                // hospital. The first failure shows a toast and stops the commit.
                if (patientId == 0) {
                    ToastUtil.show(getContext(), R.string.please_choice_patient);
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(getContext(), R.string.please_choice_patient_phone);
                    return;
                }
                if (!TextUtils.isEmpty(etIdCard.getText().toString())) {
                    // The checker reports success as the string "YES"; any other result rejects
                    // the trimmed input.
                    if (!idCardChecker.validate(etIdCard.getText().toString().trim()).equals("YES")) {
                        ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                        return;
                    }
                }

                if (TextUtils.isEmpty(tvHospital.getText().toString())) {
                    ToastUtil.show(getContext(), R.string.please_choice_patient_hospital);
                    return;
                }
                // Both lists are cleared so repeated commits do not accumulate paths or ids from
                // earlier attempts.
                photoPaths.clear();
                photoIds.clear();
                if (mediaList != null && mediaList.size() > 0) {
                    for (LocalMedia media : mediaList) {
                        String path = media.getPath();
                        PictureMimeType.isHttp(path);
                        // Each local path is converted by FileUploadUtil.getUploadPath before
                        // upload.
                        photoPaths.add(FileUploadUtil.getUploadPath(path));
                    }
                }

                // The debounce check runs after validation and path building, so a second commit
                // within two seconds shows a toast and sends nothing.
                if (onMoreClick()) {
                    ToastUtil.show(getContext(), R.string.tv_click_number);
                    return;
                }
                // With photos, the upload starts here and submission continues in the
                // UpdateFileEvent handler; without photos, the request is sent at once with the
                // empty photoIds list.
                if (photoPaths != null && photoPaths.size() > 0) {
                    showProgress();
                    ((ReferPresenter) presenter).uploadImages(photoPaths);
                } else {
                    showProgress();
                    submitReferral(photoIds);
                }



                break;
        }
    }

    /**
     * The sticky subscription delivers a patient that was posted before this fragment subscribed,
     * and removing the event stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PatientEntity vo) {
        // 执行在主线程中
        if (vo != null) {
            EventBus.getDefault().removeStickyEvent(vo);
            if (vo.nick != null && tvPatientName != null) {
                tvPatientName.setText(vo.nick);
            }
            // 发送用户更新后的名称的同时再把用户的id重新设置一下
            patientId = Long.valueOf(vo.account);
            deptId = 0;
            doctorId = 0;
            tvDepartment.setText("");
            tvReceiverDoctor.setText("");
            // Gender passes through a string to become a long and is shown with the same code
            // mapping.
            patientGender = Long.valueOf(String.valueOf(vo.gender));
            tvSex.setText(getSexText(vo.gender));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Doctor1Item vo) {
        // 执行在主线程中
        if (vo != null) {
            // doctorId changes only when the name is non-null and the label is bound, so a
            // nameless doctor leaves the previous id.
            EventBus.getDefault().removeStickyEvent(vo);
            if (vo.getNameCn() != null && tvReceiverDoctor != null) {
                tvReceiverDoctor.setText(vo.getNameCn());
                doctorId = Long.valueOf(vo.getDrId());
            }
        }
    }
    private void showSexDialog() {
        // The dialog opens on the code read back from the current label.
        SexChoseDialog sexChoseDialog = new SexChoseDialog(getContext(), getSelectedSex(), new SexChoseDialog.OnSexSelectedListener() {
            @Override
            public void onSexSelected(int sex) {
                tvSex.setText(getSexText(sex));
                patientGender = sex;
            }
        });
        sexChoseDialog.showAtBottom();
    }

    /**
     * Reverses getSexText by comparing the label: 1 for man, 0 for women, and -1 for an empty or
     * "other" label.
     */
    public int getSelectedSex() {
        if (tvSex.getText().equals(getString(R.string.man))) {
            return 1;
        } else if (tvSex.getText().equals(getString(R.string.women))) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Any code other than 1 or 0 maps to the "other" string, so -1 and 2 both display it.
     */
    public String getSexText(int sex) {
        if (sex == 1) {
            return getString(R.string.man);
        } else if (sex == 0) {
            return getString(R.string.women);
        } else {
            return getString(R.string.other);
        }
    }
    @Subscribe
    public void onEvent(final UpdateReferEvent event) {

        if (event.presenter != presenter) return;

        // Progress is hidden for every event from this presenter. Type 1000 shows a toast and
        // closes the page, and type 1001 shows the error text from IntentHelper.
        hideProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.showText(getContext(), "");
                finishPage();
                break;
            case 1001:
                ToastUtil.showText(getContext(), IntentHelper.getErrorMessage(getContext(), event));
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onEvent(final UpdateFileEvent event) {
        // On upload type 1000, each returned item's rec id is added in order and the referral is
        // submitted. If the data is null or empty, submission still goes ahead with no photo ids.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                hideProgress();
                List<UpdateFileItem> data = event.data;
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        photoIds.add(data.get(i).getRecId());
                    }
                }
                submitReferral(photoIds);
                break;
            case 1001:
                hideProgress();
                ToastUtil.showText(getContext(), IntentHelper.getErrorMessage(getContext(), event));
                break;

            default:
                break;
        }
    }

    /**
     * Builds the request from the fields' current state and the given photo ids. Age, ID card,
     * phone and remark are sent as trimmed text, which may be empty.
     */
    public void submitReferral(List<String> pathcs) {
        UpdateReferRquest request = new UpdateReferRquest();
        request.refType = 1039101;
        request.setPatientId(patientId);
        request.setPatientName(tvPatientName.getText().toString());
        if (etAge.getText().toString().trim() != null) {
            request.setPatientAge(etAge.getText().toString().trim());
        }
        request.setPatientGender(patientGender);
        if (etIdCard.getText().toString().trim() != null) {
            request.setPatientIdcard(etIdCard.getText().toString().trim());

        }
        if (etPhone.getText().toString().trim() != null) {
            request.setPatientMobile(etPhone.getText().toString().trim());

        }
        request.setInOrgId(orgId);
        request.setInDeptId(deptId);
        request.setReceiveDoctorId(doctorId);
        if (etDesc.getText().toString().trim() != null) {
            request.setOperationRemark(etDesc.getText().toString().trim());

        }
        request.setPhotoIds(pathcs);
        ((ReferPresenter) presenter).submitRefer(request);

    }
    /**
     * Static, so the timestamp is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    private long clickInterval = 2000;//多次点击时差响应方法
    /**
     * Returns true when less than clickInterval ms has passed since the previous call, and every
     * call resets the timestamp. For example, calls at 0, 1500 and 3000 ms return false, true and
     * true, because each is measured from the one before it.
     */
    public boolean onMoreClick() {
        boolean isToFast = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < clickInterval) {
            isToFast = true;
        }
        lastClickTime = System.currentTimeMillis();
        return isToFast;
    }
}

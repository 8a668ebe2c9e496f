/*
 * Collects and submits a referral: hospital, department, receiving doctor, patient details, a
 * description and photos. Hospital and department come from dialogs, while doctor and patient are
 * chosen on ChoiceDoctorFragment and ChoicePatientFragment, which post their pick as sticky
 * EventBus events that the onEvent methods here read and remove. On commit the form is validated
 * and a repeat tap within two seconds is rejected. With photos, ReferPresenter uploads them first
 * and submitRefer runs when UpdateFileEvent returns their ids; without photos, submitRefer runs at
 * once. UpdateReferEvent then closes the page on success or shows the error message.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.ConstantValue;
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
import com.valdeza.lib.screen.ScreenUtil;
import com.valdeza.lib.toast.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReferralFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Static, so the repeat guard in onMoreClick is shared by every instance of this fragment in
     * the process; it starts at 0, so the first commit is never treated as a repeat.
     */
    private static long lastClickTime;
    // 所选医院ID
    long orgId;
    // 所选科室ID
    long deptId;
    /**
     * Parent department last picked in DepartFilterDialog, handed back to the dialog the next time
     * it opens.
     */
    long deptFilterId;

    // 所选接收医生ID
    long doctorId;

    // 所选病人ID
    long patientId;

    // 性别选项
    long patientGender;

    EditText descEdit;
    RecyclerView photoList;
    PictureAdapter photoAdapter;
    ImageButton menuButton;

    // 所选医院Layout
    RelativeLayout hospitalLayout;
    // 所选医院Text
    TextView hospitalText;
    // 上级科室Text
    TextView departmentText;
    // 所选病人名称Text
    TextView patientNameText;

    // 所选病人性别Text
    TextView sexText;
    // 提交按钮
    TextView commitButton;
    // 接收医生Layout
    RelativeLayout doctorLayout;
    // 所选病人Layout
    RelativeLayout patientLayout;
    // 所选病人性别Layout
    RelativeLayout sexLayout;
    // 接收医生Text
    TextView receiverDoctorText;

    // 上级科室Layout
    RelativeLayout departmentLayout;

    // 年龄edittext
    EditText ageEdit;
    // 联系方式edittext
    EditText phoneEdit;
    // 身份证号edittext
    EditText idCardEdit;

    /**
     * Images chosen in PictureSelector; the same list feeds the preview, the delete button and the
     * next picker session.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * One entry per selected image, holding whatever FileUploadUtil.uploadFile returns for its
     * path; it is rebuilt on each commit and handed to uploadImages.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * recIds returned by the upload, cleared on each commit and sent with the referral request.
     */
    private List<String> fileIds = new ArrayList<>();
    private List<String> pendingIds = new ArrayList<>();

    // 转诊类型
    long refType = 1039102L;

    /**
     * validate returns the string "YES" for a number it accepts, and the commit check compares
     * against exactly that.
     */
    IdCardChecker idCardValidator = new IdCardChecker();

    /**
     * Milliseconds that must pass between two commits for the second one to go through.
     */
    private long minClickInterval = 2000;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_down_referral);
    }

    public ReferPresenter newPresenter() {
        return new ReferPresenter();
    }

    @Override
    public void initView() {
        initPageViews();
        super.initView();
    }

    private void initPageViews(){
        // Cell size for the three-column photo grid: screen width minus 48dp, split three ways;
        // for example, on a 1080 px screen where 48dp comes to 144 px, each cell is (1080 - 144) /
        // 3 = 312 px.
        int padding = DensityUtil.dip2px(getContext(), 48f);
        int itemSize = (ScreenUtil.getScreenWidth(getActivity())- padding)/3;

        descEdit = (EditText) rootView.findViewById(R.id.et_desc);

        photoList = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        menuButton = (ImageButton) rootView.findViewById(R.id.btn_menu);
        // The title bar menu button is shown with the referral icon and opens the referral record
        // list in onClick.
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_refer));
        menuButton.setOnClickListener(this);

//        选取照片
        photoAdapter = new PictureAdapter(photoListener,itemSize);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        photoAdapter.setMaxCount(3);


        // Tapping a photo opens a preview of all of selectedMedia, starting at the tapped
        // position.
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // 预览图片
                PictureSelector.create(ReferralFragment.this.getActivity()).externalPicturePreview(position, selectedMedia);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(manager);
        photoList.setAdapter(photoAdapter);
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with a
        // scrolling parent.
        photoList.setNestedScrollingEnabled(false);

//        选取医院
        hospitalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hospital);
        hospitalLayout.setOnClickListener(this);
        hospitalText = (TextView) rootView.findViewById(R.id.tv_hospital);
        departmentText = (TextView) rootView.findViewById(R.id.tv_department);
//        选取接收医生和病人
        doctorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choice_doctor);
        doctorLayout.setOnClickListener(this);
        patientLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choice_patient);
        patientLayout.setOnClickListener(this);
        receiverDoctorText = (TextView) rootView.findViewById(R.id.tv_receiver_doctor);

        departmentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_department);
        departmentLayout.setOnClickListener(this);

        patientNameText = (TextView) rootView.findViewById(R.id.tv_patient_name);
        sexLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sex);
        sexLayout.setOnClickListener(this);

        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        ageEdit = (EditText) rootView.findViewById(R.id.et_age);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        idCardEdit = (EditText) rootView.findViewById(R.id.et_idcard);
        commitButton = (TextView) rootView.findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);

        descEdit = (EditText) rootView.findViewById(R.id.et_desc);

    }

    /**
     * Created by a field initializer, so it already exists when initPageViews passes it to
     * PictureAdapter. Type 0 means the add tile was tapped and opens the picker; type 1 means a
     * delete on the photo at position.
     */
    private PictureAdapter.OnAddPicClickListener photoListener = new PictureAdapter.OnAddPicClickListener()
    {
        @Override
        public void onAddPicClick(int type, int position)
        {
            if (type == 0)
            {
                // The current selection is passed in so the picker opens with those images already
                // checked; its result comes back through onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(ReferralFragment.this.getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(ConstantValue.CACHE_PHOTOS)
                        .selectionMedia(selectedMedia)
                        .previewEggs(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
            else if (type == 1) // 点击删除
            {
                // Only selectedMedia is changed here; the adapter is then told to redraw.
                selectedMedia.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the picker is handled; a cancelled pick leaves the selection
        // untouched.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {


                // The picker's result replaces the whole list instead of being appended to it.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                photoAdapter.setMedias(selectedMedia);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_hospital:
                // The dialog gets the current hospital and referral type; a new hospital clears
                // the department and doctor, because both belong to the previously chosen
                // hospital.
                new HospitalDialog(getContext(), orgId, refType, new HospitalDialog.OnHospitalSelectListener() {
                    @Override
                    public void onHospitalSelected(Filter1 org, int position) {
                        hospitalText.setText(org.getOrgName());
                        orgId = Long.valueOf(org.getOrgId());

//                        每次更改了医院，都需要初始化科室和接收医生
                        deptId = 0;
                        doctorId = 0;
                        departmentText.setText("");
                        receiverDoctorText.setText("");
                    }
                }).show();

                break;
            case R.id.rl_choice_doctor:
            {
                // The current ids go to the doctor picker so it can query that hospital and
                // department and highlight the doctor already chosen; the pick returns through
                // onEvent(Doctor1Item).
                Bundle bundle = new Bundle();
                bundle.putLong("orgId", orgId);
                bundle.putLong("deptId", deptId);
                bundle.putLong("doctorId", doctorId);
                IntentHelper.startCommonPageWithBundle(getContext(), ChoiceDoctorFragment.class.getName(), bundle);
                break;
            }
            case R.id.rl_choice_patient:
            {
                // The current patient goes along so the picker can highlight it; the pick returns
                // through onEvent(PatientEntity).
                Bundle bundle = new Bundle();
                bundle.putLong("patientId",patientId);
                IntentHelper.startCommonPageWithBundle(getContext(), ChoicePatientFragment.class.getName(), bundle);
                break;
            }
            case R.id.rl_department:
                // The dialog starts from the current department and parent; choosing a department
                // sets deptId, and choosing a parent only records deptFilterId for the next time
                // the dialog opens.
                new DepartFilterDialog(getContext(), deptId, deptFilterId, orgId, new DepartFilterDialog.DepartFilterListener()
                {
                    @Override
                    public void onFilterSelected(Filter2 filter, int position)
                    {
                        departmentText.setText(filter.getDeptName());
                        deptId = Long.valueOf(filter.getDeptId());
                    }

                    @Override
                    public void onParentSelected(Filter2 filter, int position)
                    {
                        deptFilterId = Long.valueOf(filter.getDeptId());
                    }
                }).showAtBottom();
                break;
            case R.id.rl_sex:
                showSexDialog();

                break;
            case R.id.btn_menu:
            {
                // Opens the referral records for the same referral type that submitRefer sends.
                Bundle bundle = new Bundle();
                bundle.putLong("refType", 1039102L);
                IntentHelper.startCommonPageWithBundle(getContext(), ReferRecordFragment.class.getName(), bundle);

                break;
            }
            case R.id.tv_commit:

                // Checks run in this order and stop at the first failure with a toast: patient
                // chosen, phone filled, ID card valid if one was typed, hospital chosen.
                // Department and doctor are not checked here.
                if (patientId == 0){
                    ToastUtil.showToast(getContext(), R.string.please_choice_patient);
                    return;
                }

                if (TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtil.showToast(getContext(), R.string.please_choice_patient_phone);
                    return;
                }
                // An empty ID card passes; a filled one is trimmed and must make validate return
                // "YES".
                if (!TextUtils.isEmpty(idCardEdit.getText().toString()) && !idCardValidator.validate(idCardEdit.getText().toString().trim()).equals("YES")){
                    ToastUtil.showToast(getContext(), R.string.please_input_correct_idcard);
                    return;
                }
                if (TextUtils.isEmpty(hospitalText.getText().toString())){
                    ToastUtil.showToast(getContext(), R.string.please_choice_patient_hospital);
                    return;
                }

                // Both lists are cleared so that paths and ids from an earlier commit are not sent
                // again.
                photoPaths.clear();
                fileIds.clear();

                if(selectedMedia != null&&selectedMedia.size() > 0){
                    String media_path = null;
                    // 循环遍历所有所选图片的路径
                    for (LocalMedia media : selectedMedia) {
                        media_path = media.getPath();
                        PictureMimeType.isHttp(media_path);
                        photoPaths.add(FileUploadUtil.uploadFile(media_path));
                    }
                }


                // The repeat guard runs after validation and after photoPaths has been built, so a
                // rejected repeat tap has already filled photoPaths.
                if (onMoreClick())
                {
                    ToastUtil.showToast(getContext(), R.string.tv_click_number);
                    return;
                }

                // With photos, submission waits for the UpdateFileEvent reply; without photos,
                // submitRefer runs at once with the empty fileIds. Both paths show progress, which
                // the event handlers below hide.
                if (photoPaths!= null && photoPaths.size() > 0)
                {
                    showProgress();
                    ((ReferPresenter) presenter).uploadImages(photoPaths);
                }
                else
                {
                    showProgress();
                    submitRefer(fileIds);
                }



                break;
        }
    }

    /**
     * Sticky and on the main thread, so this receives the patient that ChoicePatientFragment
     * posted while this page was behind it; removing the sticky event keeps it from being
     * delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PatientEntity patientEntity){
        if (patientEntity != null){
            EventBus.getDefault().removeStickyEvent(patientEntity);
            if (patientEntity.nick != null && patientNameText != null){
                patientNameText.setText(patientEntity.nick);
            }
            // Patient id and gender are converted to long; the numeric gender is turned into a
            // string first and then parsed, and its label is looked up through getSexName.
            patientId = Long.valueOf(patientEntity.account);
            patientGender = Long.valueOf(String.valueOf(patientEntity.gender));
            sexText.setText(getSexName(patientEntity.gender));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Doctor1Item doctor1Item){
        // The sticky event is removed before the null check; the doctor is taken only when it has
        // a name and the text view exists, otherwise the previous choice stays.
        EventBus.getDefault().removeStickyEvent(doctor1Item);
        if (doctor1Item != null && doctor1Item.getNameCn() != null && receiverDoctorText != null){
            receiverDoctorText.setText(doctor1Item.getNameCn());
            doctorId = Long.valueOf(doctor1Item.getDrId());
        }
    }

    private void showSexDialog()
    {
        // The code derived from the displayed label is passed in so the dialog can preselect the
        // current gender.
        new SexChoseDialog(getContext(), getSexCode(), new SexChoseDialog.OnSexSelectedListener()
        {
            @Override
            public void onSexSelected(int value)
            {
                sexText.setText(getSexName(value));
                patientGender = value;
            }
        }).showAtBottom();
    }

    public int getSexCode()
    {
        // Reads the gender back from the label shown: 1 for the man string, 0 for the women
        // string, and -1 for anything else, such as nothing chosen yet or the other label.
        if (sexText.getText().equals(getString(R.string.man)))
            return 1;
        else if (sexText.getText().equals(getString(R.string.women)))
            return 0;
        else
            return -1;
    }

    public String getSexName(int value)
    {
        // Inverse of getSexCode: any value other than 1 or 0 shows the other label.
        if (value == 1)
            return getString(R.string.man);
        else if (value == 0)
            return getString(R.string.women);
        else
            return getString(R.string.other);
    }


    @Subscribe
    public void onEvent(UpdateReferEvent event) {
        // Events from other presenters are ignored, since EventBus hands every UpdateReferEvent to
        // every subscriber.
        if (event.presenter != presenter)
            return;

        hideProgress();

        // 1000 is success and closes the form; 1001 shows the error text that IntentHelper builds
        // from the event.
        switch (event.eventType) {
            case 1000:
                ToastUtil.showToast(getContext(), "");
                finishPage();
                break;
            case 1001:
                ToastUtil.showToast(getContext(), IntentHelper.getErrorMessage(getContext(), event));
                break;
        }
    }

    @Subscribe
    public void onEvent(UpdateFileEvent event) {
        if (event.presenter != presenter)
            return;

        hideProgress();
        // Only success is handled; any other type just hides the progress, and no referral is
        // submitted.
        switch (event.eventType) {
            case 1000:
                List<UpdateFileItem> items = event.data;
                // Each returned item's recId is appended to fileIds, which the commit cleared
                // beforehand, and the whole list is then submitted.
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        fileIds.add(items.get(i).getRecId());
                    }
                }
                submitRefer(fileIds);
                break;
        }
    }

    public void submitRefer(List<String> fileIds)
    {
        // The request is built from the fields and views as they are when this runs, so after a
        // photo upload it reflects the form at the moment the upload reply arrives.
        UpdateReferRquest request = new UpdateReferRquest();

        request.refType = 1039102L;
//      病人id
        request.setPatientId(patientId);
//      病人名字
        request.setPatientName(patientNameText.getText().toString());
        if (ageEdit.getText().toString().trim() != null){
            request.setPatientAge(ageEdit.getText().toString().trim());
        }
// 性别
        request.setPatientGender(patientGender);
        if (idCardEdit.getText().toString().trim() != null){
            request.setPatientIdcard(idCardEdit.getText().toString().trim());
        }
        if (phoneEdit.getText().toString().trim() != null){
            request.setPatientMobile(phoneEdit.getText().toString().trim());
        }

        // deptId and doctorId are 0 when nothing was chosen or when a new hospital reset them.
        request.setInOrgId(orgId);
        request.setInDeptId(deptId);

        request.setReceiveDoctorId(doctorId);
//        备注内容
        if (descEdit.getText().toString().trim() != null){
            request.setOperationRemark(descEdit.getText().toString().trim());
        }
        // 图片的fileIds
        request.setPhotoIds(fileIds);

        ((ReferPresenter) presenter).submitRefer(request);

    }

    /**
     * Compares the time since the previous call with minClickInterval and then records now, even
     * when the tap is rejected. Example: calls at 0 ms, 1500 ms and 4000 ms give false (the first
     * call is measured from 0), then true (1500 < 2000), then false (2500 >= 2000).
     */
    public boolean onMoreClick(){
        boolean isFastClick;
        long s = System.currentTimeMillis() - lastClickTime;
        isFastClick = s < minClickInterval;
        lastClickTime = System.currentTimeMillis();
        return isFastClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_updaterefer;
    }
}

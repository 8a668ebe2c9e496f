/*
 * Shows one warning's details and, while the warning is pending, lets the user record a handling
 * result with up to nine photos. onCreate asks WarningPresenter for the detail by the id in the
 * item passed under "list". The WaringDetailEvent reply fills the views and, depending on status,
 * sets up either the photo picker grid or the read-only image grid. Submitting runs in steps: the
 * tv_handle tap uploads any selected images, and the UpdateFileEvent reply collects their ids and
 * calls submitHandle. The WarningHandleEvent reply then closes the page and posts
 * WaringListEvent(1002). detailItem, selectedMedia, handleResult and uploadedIds carry state
 * between these callbacks.
 */
package com.valdeza.ehealth.ui.fragment.h;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.AppPaths;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.event.WaringDetailEvent;
import com.valdeza.ehealth.event.WaringListEvent;
import com.valdeza.ehealth.event.WarningHandleEvent;
import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;
import com.valdeza.ehealth.model.entity.healthhouse.WariningDetailItem;
import com.valdeza.ehealth.model.entity.refer.UpdateFileItem;
import com.valdeza.ehealth.model.param.WarningHandleRequest;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.WarningPresenter;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.adapter.ImagePathAdapter;
import com.valdeza.ehealth.ui.adapter.PictureAdapter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.FileUploadUtil;
import com.valdeza.lib.screen.ScreenUtil;
import com.valdeza.lib.toast.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WarningHandleFragment extends BaseFragment implements View
        .OnClickListener {
    LinearLayout bottomBar;
    TextView statusText;
    TextView patientNameText;
    TextView genderText;
    TextView ageText;
    TextView contactText;
    TextView idCardText;
    TextView warningTypeText;
    TextView warningContentText;
    TextView suggestText;
    TextView warningNumberText;
    TextView warningTimeText;
    ImageButton menuButton;
    TextView descText;
    EditText descEdit;
    RecyclerView handleList;
    TextView handleButton;
    TextView settingButton;
    ImagePathAdapter handleListAdapter;
    /**
     * Set only by a successful WaringDetailEvent. Until then the settings button does nothing, and
     * submitHandle reads the warning id from it, so a submission needs the detail to have loaded.
     */
    WariningDetailItem detailItem;
    RecyclerView photoList;
    PictureAdapter photoAdapter;
    WaringListItem.HandleListBean handleItem;
    /**
     * Trimmed text captured on the submit tap. submitHandle reads it, possibly later, from the
     * upload reply.
     */
    String handleResult;
    /**
     * The current photo selection. It is passed to the picker as its preselection, shrunk by the
     * delete action, replaced by the picker result, and used for previews and uploads.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Record ids returned by the upload. The list is cleared on each submit tap and sent with the
     * handling request.
     */
    private List<String> uploadedIds = new ArrayList<>();
    private PictureAdapter.OnAddPicClickListener photoActionListener = new PictureAdapter
            .OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int action, int position) {//点击事件，0为添加图片，1为删除图片
            if (action == 0) {
                // Opens the gallery with camera capture, at most 9 images and 4 per row,
                // preselecting selectedMedia. The outcome comes back to onActivityResult under
                // CHOOSE_REQUEST.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(selectedMedia)
                        .previewEggs(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else if (action == 1) {
                // Removing the entry from selectedMedia also drops that photo from the next upload
                // and from the next picker preselection.
                selectedMedia.remove(position);
                photoAdapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public BasePresenter newPresenter() {
        return createWarningPresenter();
    }

    public WarningPresenter createWarningPresenter() {
        return new WarningPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_health_house_detail);
    }

    /**
     * 子类实现，设置布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_housedetail;
    }

    @Override
    public void initView() {
        initPageViews();
        super.initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argu = getArguments();
        if (argu != null) {
            handleItem = argu.getParcelable("list");
            // A zero id sends no request, so detailItem stays null and the page keeps its layout
            // defaults. Otherwise the id is passed to the presenter as a long.
            if (handleItem.getWarningDetailsId() != 0) {
                ((WarningPresenter) presenter).queryWarningDetail(Long.valueOf(String.valueOf(handleItem
                        .getWarningDetailsId())));
            }
        }
    }

    private void initPageViews() {
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        patientNameText = (TextView) rootView.findViewById(R.id.tv_patient_name);
        genderText = (TextView) rootView.findViewById(R.id.tv_sex);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        contactText = (TextView) rootView.findViewById(R.id.tv_contact_us);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        idCardText = (TextView) rootView.findViewById(R.id.tv_idcard);
        warningTypeText = (TextView) rootView.findViewById(R.id.tv_warning_type);
        warningContentText = (TextView) rootView.findViewById(R.id.tv_warning_content);
        suggestText = (TextView) rootView.findViewById(R.id.tv_warning_propose);
        warningNumberText = (TextView) rootView.findViewById(R.id.tv_warning_number);
        warningTimeText = (TextView) rootView.findViewById(R.id.tv_warning_time);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        handleList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        photoList = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.lin_bottom);
        settingButton = (TextView) rootView.findViewById(R.id.tv_setting_warning);
        settingButton.setOnClickListener(this);
        handleButton = (TextView) rootView.findViewById(R.id.tv_handle);
        handleButton.setOnClickListener(this);
        menuButton = (ImageButton) rootView.findViewById(R.id.btn_menu);
        // The header menu button is shown with a warning icon and opens ReferRecordFragment when
        // tapped.
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_warning));
        menuButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if (resultCode == Activity.RESULT_OK) {
                    // Only a confirmed pick replaces the selection, and a cancelled picker leaves
                    // selectedMedia unchanged. photoAdapter exists here because the picker can
                    // only be opened from that adapter's add action.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setMedias(selectedMedia);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_menu:
                IntentHelper.startCommonPage(getContext(), ReferRecordFragment.class.getName());
                break;
            case R.id.tv_setting_warning:
                // Ignored until the detail has loaded, because WarningSettingFragment needs the
                // detail under "wariningDetailItem".
                if (detailItem != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("wariningDetailItem", detailItem);
                    IntentHelper.startCommonPageWithBundle(getContext(), WarningSettingFragment
                            .class.getName(), bundle1);
                }
                break;
            case R.id.tv_handle:
                handleResult = descEdit.getText().toString().trim();
                // An empty or all-blank description shows a hint toast and sends nothing.
                if (TextUtils.isEmpty(handleResult)) {
                    ToastUtil.show(getContext(), R.string.tv_handle_warning);
                    return;
                }
                // imagePaths and uploadedIds are rebuilt on every tap so that a repeated press does
                // not queue or send the same files twice.
                imagePaths.clear();
                uploadedIds.clear();
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    for (LocalMedia media : selectedMedia) {
                        String path = media.getPath();
                        PictureMimeType.isHttp(path);
                        imagePaths.add(FileUploadUtil.toUploadPath(path));
                    }
                }
                // With images, submission waits for the upload reply in onEvent(UpdateFileEvent).
                // Without images, the request goes out at once with the empty uploadedIds list.
                if (imagePaths != null && imagePaths.size() > 0) {
                    showLoadingDialog();
                    ((WarningPresenter) presenter).uploadImages(imagePaths);
                } else {
                    showLoadingDialog();
                    submitHandle(uploadedIds);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the handling request from the loaded detail's warning id, handleResult and the given
     * image ids, and sends it. The reply arrives as a WarningHandleEvent.
     */
    private void submitHandle(List<String> ids) {
        showLoadingDialog();
        WarningHandleRequest request = new WarningHandleRequest();
        request.setWarningDetailsId(detailItem.getWarningDetails().getWarningDetailsId());
        request.setHandleResult(handleResult);
        request.setImageIdList(ids);
        ((WarningPresenter) presenter).submitHandle(request);
    }

    @Subscribe
    public void onEvent(WaringDetailEvent event) {
        // Replies from other fragments' presenters are ignored, so only the detail requested in
        // onCreate is shown.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                dismissLoadingDialog();
                detailItem = event.data;
                if (detailItem != null) {
                    showDetail(detailItem);
                }
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    private void showDetail(final WariningDetailItem detail) {
        // Status "1" (pending) shows the editable description, the submit bar and the photo
        // picker. Status "2" (completed) shows the stored result and the image grid. Any other
        // status leaves these views as laid out and sets up neither list.
        if (detail.getWarningDetails().getStatus().equals("1")) {//待处理
            statusText.setText("待处理");
            descEdit.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            setupPhotoList();
        } else if (detail.getWarningDetails().getStatus().equals("2")) {
            statusText.setText("已完成");
            descEdit.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            setupHandleList();
        }
        patientNameText.setText(detail.getWarningDetails().getUserName());
        if (detail.getWarningDetails().getGender() != null) {
            genderText.setText(getGenderText(Integer.valueOf(detail.getWarningDetails()
                    .getGender())));
        }
        // An age of 0 is shown as blank rather than as 0.
        if (detail.getWarningDetails().getAge() != 0) {
            ageText.setText(String.valueOf(detail.getWarningDetails().getAge()));
        } else {
            ageText.setText("");
        }
        contactText.setText(detail.getWarningDetails().getPhone());
        idCardText.setText(detail.getWarningDetails().getIdCard());
        warningTypeText.setText(detail.getWarningDetails().getLevel());
        warningContentText.setText(detail.getWarningDetails().getWarningContent());
        suggestText.setText(detail.getWarningDetails().getSuggest());
        warningNumberText.setText(String.valueOf(detail.getWarningDetails().getWarningDetailsId
                ()));
        warningTimeText.setText(detail.getWarningDetails().getCreateTime());

        // The image grid's visibility follows whether a handling result exists.
        if (detail.getWarningDetails().getHandleResult() != null) {
            descText.setText(detail.getWarningDetails().getHandleResult());
            handleList.setVisibility(View.VISIBLE);
        } else {
            handleList.setVisibility(View.GONE);
        }
        // handleListAdapter is created only by setupHandleList, which runs above for status "2",
        // so images are bound only for completed warnings.
        if (handleListAdapter != null && detail.getWarningDetails().getImageList() != null && detail.getWarningDetails()
                .getImageList().size() > 0) {
            handleListAdapter.setImagePaths(detail.getWarningDetails().getImageList());
            handleListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                    if (view.getId() == R.id.civ_photo) {
                        Intent intent = new Intent(getContext(), DispatchImageActivity.class);
                        Bundle bundle = new Bundle();
                        detail.getWarningDetails().getImageList();
                        // Every photo tap passes the whole image list, not the tapped position, to
                        // DispatchImageActivity under "list". The cast requires the list from
                        // getImageList to be Serializable.
                        bundle.putSerializable("list", (Serializable) detail.getWarningDetails()
                                .getImageList());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Maps 1 to male (男), 0 to female (女), and every other value to other (其他).
     */
    public String getGenderText(int gender) {
        if (gender == 1) {
            return "男";
        } else if (gender == 0) {
            return "女";
        } else {
            return "其他";
        }
    }

    private void setupHandleList() {
        int margin = DensityUtil.dp2px(getContext(), 48);
        // Three columns share the screen width minus 48dp. On a 1080px screen at density 3 the
        // margin is 144px, so each item is (1080 - 144) / 3 = 312px.
        int itemWidth = (ScreenUtil.getScreenWidth(getActivity()) - margin) / 3;
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager
                .VERTICAL, false);
        handleList.setLayoutManager(mLayoutManager);
        handleListAdapter = new ImagePathAdapter(getContext(), itemWidth);
        handleList.setAdapter(handleListAdapter);
    }

    private void setupPhotoList() {
        int margin = DensityUtil.dp2px(getContext(), 72);
        // Uses the same split as the result grid, but with a 72dp margin. A 1080px screen at
        // density 3 gives (1080 - 216) / 3 = 288px per item.
        int itemWidth = (ScreenUtil.getScreenWidth(getActivity()) - margin) / 3;
        photoAdapter = new PictureAdapter(photoActionListener, itemWidth);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        // The cap of 9 matches maxSelectNum in the picker.
        photoAdapter.setMaxCount(9);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The preview indexes selectedMedia with the tapped adapter position.
                PictureSelector.create(getActivity()).externalPicturePreview(position,
                        selectedMedia);
            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager
                .VERTICAL, false);
        photoList.setLayoutManager(mLayoutManager);
        photoList.setAdapter(photoAdapter);
        photoList.setNestedScrollingEnabled(false);
    }

    @Subscribe
    public void onEvent(UpdateFileEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // Only success continues, and handleError reports an error and closes the loading dialog.
        // The returned ids are appended to uploadedIds, and submission proceeds even if no file
        // came back.
        if (event.eventType == 1000) {
            dismissLoadingDialog();
            List<UpdateFileItem> files = event.data;
            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    // Ids are appended in the order the files come back, onto the list that the
                    // submit tap cleared.
                    uploadedIds.add(files.get(i).getRecId());
                }
            }
            submitHandle(uploadedIds);
        } else if (event.eventType == 1001) {
            handleError(event);
        }
    }

    @Subscribe
    public void onEvent(WarningHandleEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {
            dismissLoadingDialog();
            // The page closes before the refresh event is posted. ReferWaitFragment answers type
            // 1002 by reloading its list.
            finishPage();
            EventBus.getDefault().post(new WaringListEvent(1002));
            ToastUtil.show(getContext(), R.string.tv_handle_success);
        } else if (event.eventType == 1001) {
            handleError(event);
        }
    }

}

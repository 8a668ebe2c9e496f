/*
 * Lets a doctor view and replace six credential photos, two in each of three slot groups (card,
 * cer and prac), and then submit them. initData copies the image URLs from the cached doctor
 * detail into a DocAuthRequest and into the slot views. A tap on a slot either previews the stored
 * image, when statusCheck is 1, or records the slot id in selectedViewId and opens the picker.
 * onActivityResult then reads selectedViewId to store the chosen local path in the matching
 * request field and show it. submit sends authRequest through the DistributionPresenter, and the
 * DocInfoAuthEvent from that same presenter ends the loading state and either closes the page or
 * shows the error.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.AppPaths;
import com.valdeza.ehealth.event.DocInfoAuthEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.param.DocAuthRequest;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：<p> 医生认证
 */
public class DoctorAuthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the six image values that submit sends. Each starts as a server URL copied in initData
     * and is overwritten by a local file path once the user picks a replacement for that slot.
     */
    DocAuthRequest authRequest = new DocAuthRequest();

    /**
     * Upload slots in pairs: idcardImg1/2, licensea1/2 and licenseb1/2 of authRequest map to these
     * views in that order.
     */
    ImageView icCard1, icCard2, icCer1, icCer2, icPrac1, icPrac2;
    /**
     * Sample views only preview fixed example images; they never change authRequest.
     */
    ImageView ivCardSample, ivCerSample, ivPracSample;

    /**
     * Id of the slot that opened the gallery. onActivityResult uses it to find the target view,
     * and saveImagePath uses it to pick the request field, so it must be set before openGallery
     * is called.
     */
    int selectedViewId;

    /**
     * newPresenter builds a DistributionPresenter, and both submit and onEvent's source check rely
     * on presenter being that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.practice_certificate);
    }

    /**
     * The commit menu appears only while a cached detail exists and statusCheck is not 1. A null
     * detail or a status of 1 falls back to the base menu, which leaves no way to submit.
     */
    @Override
    public int getMenuId() {
        DoctorDetail detail = ISATApplication.getExpertDetail();
        if (detail != null && detail.statusCheck != 1) return R.menu.commit_menu;
        return super.getMenuId();
    }

    /**
     * The presenter decides whether all six fields are filled; if not, a toast asks for six images
     * and nothing is sent. The loading state started here is cleared in onEvent when the result
     * arrives.
     */
    @Override
    public void submit() {
        if (((DistributionPresenter) presenter).isAuthIncomplete(authRequest)) {
            ToastUtil.show(getContext(), "请上传6张图片");
            return;
        }
        showLoading();
        ((DistributionPresenter) presenter).submitAuth(authRequest);
    }

    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }

    /**
     * Only the sample views get listeners here; slot listeners are attached in initData once the
     * doctor detail is known.
     */
    @Override
    public void initViews() {
        icCard1 = (ImageView) rootView.findViewById(R.id.ic_card_1);
        icCard2 = (ImageView) rootView.findViewById(R.id.ic_card_2);
        icCer1 = (ImageView) rootView.findViewById(R.id.ic_cer_1);
        icCer2 = (ImageView) rootView.findViewById(R.id.ic_cer_2);
        icPrac1 = (ImageView) rootView.findViewById(R.id.ic_prac_1);
        icPrac2 = (ImageView) rootView.findViewById(R.id.ic_prac_2);
        ivCardSample = (ImageView) rootView.findViewById(R.id.iv_card_sample);
        ivCerSample = (ImageView) rootView.findViewById(R.id.iv_cer_sample);
        ivPracSample = (ImageView) rootView.findViewById(R.id.iv_prac_sample);
        ivCardSample.setOnClickListener(this);
        ivCerSample.setOnClickListener(this);
        ivPracSample.setOnClickListener(this);
        super.initViews();
    }

    /**
     * Each URL array fills slots 0 and 1 only as far as its length reaches. For example, an
     * idCardUrls array of length 1 sets idcardImg1 and icCard1 and leaves idcardImg2 and icCard2
     * untouched. A null array leaves both slots of that pair empty.
     */
    @Override
    public void initData() {
        DoctorDetail detail = ISATApplication.getExpertDetail();
        // With no cached detail none of the six slots gets a click listener, so nothing can be
        // previewed or picked. With a detail the listeners are attached whatever statusCheck is,
        // and onClick chooses between preview and pick.
        if (detail != null) {
            if (detail.idCardUrls != null) {
                if (detail.idCardUrls.length > 0) {
                    authRequest.idcardImg1 = detail.idCardUrls[0];
                    ImageLoader.getInstance().load(getContext(), icCard1, Uri.parse(detail.idCardUrls[0]), true);
                }
                if (detail.idCardUrls.length > 1) {
                    authRequest.idcardImg2 = detail.idCardUrls[1];
                    ImageLoader.getInstance().load(getContext(), icCard2, Uri.parse(detail.idCardUrls[1]), true);
                }
            }
            if (detail.licenseaUrls != null) {
                if (detail.licenseaUrls.length > 0) {
                    authRequest.licensea1 = detail.licenseaUrls[0];
                    ImageLoader.getInstance().load(getContext(), icCer1, Uri.parse(detail.licenseaUrls[0]), true);
                }
                if (detail.licenseaUrls.length > 1) {
                    authRequest.licensea2 = detail.licenseaUrls[1];
                    ImageLoader.getInstance().load(getContext(), icCer2, Uri.parse(detail.licenseaUrls[1]), true);
                }
            }
            if (detail.licensebUrls != null) {
                if (detail.licensebUrls.length > 0) {
                    authRequest.licenseb1 = detail.licensebUrls[0];
                    ImageLoader.getInstance().load(getContext(), icPrac1, Uri.parse(detail.licensebUrls[0]), true);
                }
                if (detail.licensebUrls.length > 1) {
                    authRequest.licenseb2 = detail.licensebUrls[1];
                    ImageLoader.getInstance().load(getContext(), icPrac2, Uri.parse(detail.licensebUrls[1]), true);
                }
            }
            if (detail.statusCheck != 1) {
                icCard1.setOnClickListener(this);
                icCard2.setOnClickListener(this);
                icCer1.setOnClickListener(this);
                icCer2.setOnClickListener(this);
                icPrac1.setOnClickListener(this);
                icPrac2.setOnClickListener(this);
            }
            icCard1.setOnClickListener(this);
            icCard2.setOnClickListener(this);
            icCer1.setOnClickListener(this);
            icCer2.setOnClickListener(this);
            icPrac1.setOnClickListener(this);
            icPrac2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        DoctorDetail detail = ISATApplication.getExpertDetail();
        // For the six slots, statusCheck 1 previews the stored image at the same index initData
        // used. Any other status remembers which slot was tapped, so the picked image lands in the
        // right field and view, and then opens the picker.
        switch (view.getId()) {
            case R.id.ic_card_1:
                if (detail.statusCheck == 1) {
                    if (detail != null && detail.idCardUrls != null) previewImage(detail.idCardUrls[0]);
                } else {
                    selectedViewId = view.getId();
                    openGallery();
                }
                break;
            case R.id.ic_card_2:
                if (detail.statusCheck == 1) {
                    if (detail != null) previewImage(detail.idCardUrls[1]);
                } else {
                    selectedViewId = view.getId();
                    openGallery();
                }
                break;
            case R.id.ic_cer_1:
                if (detail.statusCheck == 1) {
                    if (detail != null) previewImage(detail.licenseaUrls[0]);
                } else {
                    selectedViewId = view.getId();
                    openGallery();
                }
                break;
            case R.id.ic_cer_2:
                if (detail.statusCheck == 1) {
                    if (detail != null) previewImage(detail.licenseaUrls[1]);
                } else {
                    selectedViewId = view.getId();
                    openGallery();
                }
                break;
            case R.id.ic_prac_1:
                if (detail.statusCheck == 1) {
                    if (detail != null) previewImage(detail.licensebUrls[0]);
                } else {
                    selectedViewId = view.getId();
                    openGallery();
                }
                break;
            case R.id.ic_prac_2:
                if (detail.statusCheck == 1) {
                    if (detail != null) previewImage(detail.licensebUrls[1]);
                } else {
                    selectedViewId = view.getId();
                    openGallery();
                }
                break;
            // Sample buttons preview fixed remote example images.
            case R.id.iv_card_sample:
                previewImage("http://media.example:9005/f/idcard.jpg");
                break;
            case R.id.iv_cer_sample:
                previewImage("http://media.example:9005/f/certificate.png");
                break;
            case R.id.iv_prac_sample:
                previewImage("http://media.example:9005/f/practicing.png");
                break;
            // Any other id is also stored and opens the picker. saveImagePath then matches none of
            // its cases, so authRequest is left as it was.
            default:
                selectedViewId = view.getId();
                openGallery();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // CHOOSE_REQUEST is the request code passed to forResult in openGallery, so the two must stay
            // equal.
            case PictureConfig.CHOOSE_REQUEST:
                // Looks up the slot from the id saved before openGallery; if no such view is in
                // this layout, the result is dropped.
                ImageView target = (ImageView) rootView.findViewById(selectedViewId);//获取触发的view
                if (target == null) return;
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.size() <= 0) {
                    return;
                }
                // Only the first selected item is used.
                String imagePath = selectList.get(0).getPath();
                // The request is updated before the view, so the field and the shown image refer
                // to the same file.
                saveImagePath(imagePath);
                ImageLoader.getInstance().load(getContext(), target, Uri.fromFile(new File(imagePath)), false);
        }
    }

    /**
     * Maps the tapped slot id to its request field; ids other than the six slots are ignored.
     */
    private void saveImagePath(String imagePath) {
        if (selectedViewId == R.id.ic_card_1) {
            authRequest.idcardImg1 = imagePath;
        } else if (selectedViewId == R.id.ic_card_2) {
            authRequest.idcardImg2 = imagePath;
        } else if (selectedViewId == R.id.ic_cer_1) {
            authRequest.licensea1 = imagePath;
        } else if (selectedViewId == R.id.ic_cer_2) {
            authRequest.licensea2 = imagePath;
        } else if (selectedViewId == R.id.ic_prac_1) {
            authRequest.licenseb1 = imagePath;
        } else if (selectedViewId == R.id.ic_prac_2) {
            authRequest.licenseb2 = imagePath;
        }
    }

    /**
     * Wraps one URL in a single-item LocalMedia list and opens the preview at index 0.
     */
    private void previewImage(String url) {
        List<LocalMedia> selectList = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(url);
        selectList.add(media);
        PictureSelector.create(this).externalPicturePreview(0, selectList);
    }

    /**
     * The request code CHOOSE_REQUEST must match the case in onActivityResult. Camera shots go to
     * AppPaths.CAMERA_DIR.
     */
    private void openGallery() {
        // Opens an image-only picker with a camera entry and four thumbnails per row, and requires
        // at least one item.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(2).minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .setOutputCameraPath(AppPaths.CAMERA_DIR)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * EventBus delivers each DocInfoAuthEvent to every registered subscriber, so events from other
     * presenters are skipped before the loading state is touched.
     */
    @Subscribe
    public void onEvent(DocInfoAuthEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            // On success the doctor detail is requested again for the logged-in user and the page
            // closes; any other event type only hides the loading state.
            case 1000:
                ToastUtil.show(getContext(), R.string.commit_success);
                ((DistributionPresenter) presenter).refreshDoctorDetail(ISATApplication.getLoginUserId());
                goBack();
                break;
            case 1001:
                showError(event);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doctor_auth;
    }

}

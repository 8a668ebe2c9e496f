/*
 * Collects a free-text remark and up to nine picked photos, then submits a refusal for the
 * referral passed in. On commit, each photo path is converted by FileUploadUtil and handed to the
 * presenter's uploadImages. The UpdateFileEvent answer supplies the record ids that refuse() sends
 * along with the remark. With no photos, refuse() runs at once with an empty list. The final
 * ReferRefuseEvent hides the progress shown at commit and closes the page on success.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ReferRefuseEvent;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.model.entity.refer.ReferDetailItem;
import com.valdeza.ehealth.model.entity.refer.UpdateFileItem;
import com.valdeza.ehealth.ui.adapter.PictureAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.util.FileUploadUtil;
import com.valdeza.lib.toast.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Refuses or ends the referral of the "list" argument (ReferDetailItem) with a remark and
 * photos. ReferDetailFragment, still below, opens the main page on the ReferRefuseEvent.
 */
public class ReferMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when no arguments were given; onClick then returns without sending anything.
     */
    ReferDetailItem referDetail;
    EditText descEdit;
    PictureAdapter photoAdapter;
    /**
     * Starts empty so onClick can check its size before any photo is picked. Each picker result
     * replaces it.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return new ReferPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            referDetail = getArguments().getParcelable("list");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.refuse_reason);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refer_message;
    }

    @Override
    public void initView() {
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        // The picker is attached with this fragment, whose onActivityResult below receives the
        // chosen media.
        photoAdapter = PictureAdapter.attachPicker(this, (RecyclerView) rootView.findViewById(R.id.rv_photos));
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        // A single refusal can carry at most nine photos.
        photoAdapter.setMaxCount(9);
        rootView.findViewById(R.id.tv_commit).setOnClickListener(this);
        super.initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The new result replaces the earlier selection instead of adding to it, so the
            // adapter shows only the last pick.
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            photoAdapter.setMedias(selectedMedia);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (referDetail == null) {
            return;
        }
        // The progress indicator stays up across the upload and refusal requests. It is hidden in
        // the ReferRefuseEvent handler.
        showProgress();
        if (selectedMedia.size() > 0) {
            List<String> photoPaths = new ArrayList<>();
            for (LocalMedia media : selectedMedia) {
                // Photos are converted one by one in selection order before the whole batch is
                // handed to the presenter.
                photoPaths.add(FileUploadUtil.uploadFile(media.getPath()));
            }
            ((ReferPresenter) presenter).uploadImages(photoPaths);
        } else {
            // Without photos, the upload step is skipped and the refusal goes out with an empty id
            // list.
            refuse(new ArrayList<String>());
        }
    }

    /**
     * getRefId() must hold a numeric string, because Long.valueOf throws NumberFormatException
     * otherwise. The request carries the user type, the trimmed remark and the photo record ids.
     */
    void refuse(List<String> photoIds) {
        ((ReferPresenter) presenter).refuseRefer(Long.valueOf(referDetail.getRefId()), referDetail.getUserType(),
                descEdit.getText().toString().trim(), photoIds);
    }

    @Subscribe
    public void onEvent(UpdateFileEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {
            List<String> photoIds = new ArrayList<>();
            // A null upload result still submits the refusal, just with no photo ids.
            if (event.data != null) {
                for (UpdateFileItem item : event.data) {
                    // Ids are kept in the order the server returned the upload results.
                    photoIds.add(item.getRecId());
                }
            }
            refuse(photoIds);
        } else if (event.eventType == 1001) {
            handleError(event);
        }
    }

    @Subscribe
    public void onEvent(ReferRefuseEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        hideProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.commit_success);
                // A success toast is shown, and then the page closes.
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}

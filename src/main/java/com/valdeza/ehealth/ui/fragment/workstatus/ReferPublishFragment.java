/*
 * Collects a text reply with up to three images and submits it for the conversation and user ids
 * passed in the arguments. On submit, blank text is rejected. If images are selected, they are
 * uploaded first and the reply is sent from the UpdateFileEvent handler with the returned ids;
 * otherwise it is sent at once. A success from either WorkStatusLuckEvent or Feedback1Event shows
 * a toast, posts InviteAnswerEvent(1002) and closes the page.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.AppPaths;
import com.valdeza.ehealth.event.Feedback1Event;
import com.valdeza.ehealth.event.InviteAnswerEvent;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.event.WorkStatusLuckEvent;
import com.valdeza.ehealth.model.entity.refer.UpdateFileItem;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PictureAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.FileUploadUtil;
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

public class ReferPublishFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    public FragmentPresenter buildPresenter() {
        return new FragmentPresenter();
    }

    EditText etDesc;
    RecyclerView rvPhotos;
    /**
     * Read from the "conId" and "userid" arguments. Bundle.getLong gives 0 when a key is missing,
     * and 0 is then submitted as is.
     */
    long conId;
    long userId;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }
    @Override
    public String getTitle() {
        return getString(R.string.tv_response1);
    }

    @Override
    public void onLoadView() {
        initPageViews();
        super.onLoadView();
    }

    PictureAdapter photoAdapter;
    /**
     * Replaced wholesale by each picker result, and passed back into the picker so a reopened
     * gallery starts with the current choices.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Rebuilt from selectedMedia on every submit tap.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<String> photoNames = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            conId =  bundle.getLong("conId");
            userId = bundle.getLong("userid");
        }


    }
    private void initPageViews() {
        int photoTotalWidth = DensityUtil.dip2px(getContext(), 48);
        // Cell width is (screen width - 48dp) / 3, matching the three-column grid below.
        int photoWidth = (ScreenUtil.getScreenWidth(getActivity()) - photoTotalWidth) / 3;
        etDesc = (EditText) rootView.findViewById(R.id.et_desc);
        rvPhotos = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        TextView tv_right = (TextView) rootView.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        photoAdapter = new PictureAdapter(photoClickListener, photoWidth);
        photoAdapter.setAddImageRes(R.drawable.ic_add_image);
        // Matches the picker's maxSelectNum(3), so the grid and the gallery enforce the same
        // limit.
        photoAdapter.setSelectMax(3);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Previews the whole selectedMedia list, starting at the tapped position.
                PictureSelector.create(ReferPublishFragment.this.getActivity()).externalPicturePreview(position, selectedMedia);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rvPhotos.setLayoutManager(layoutManager);
        rvPhotos.setAdapter(photoAdapter);
        // Nested scrolling is turned off so the grid scrolls with its parent instead of on its
        // own.
        rvPhotos.setNestedScrollingEnabled(false);
    }

    private PictureAdapter.OnAddPicClickListener photoClickListener = new PictureAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 opens the gallery, with camera capture saved under AppPaths.CAMERA_PATH. Type
            // 1 removes the item at position from selectedMedia and redraws the grid.
            if (type == 0) {
                PictureSelector.create(ReferPublishFragment.this.getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(selectedMedia)
                        .previewEggs(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

            } else if (type == 1) {
                selectedMedia.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the earlier selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The result list replaces selectedMedia and is handed to the adapter.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setList(selectedMedia);
                    photoAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                ISATApplication.getLoginUserId();
                String str = etDesc.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input is also rejected.
                if (str.equals("")){
                    ToastUtil.show(getContext(), R.string.tv_publish_content);
                    return;
                }
                // Loading is cleared by handleError on a refused upload or answer; a successful
                // answer closes the page.
                showLoading();
                // 有图片时先上传，拿到id后在onEvent(UpdateFileEvent)中提交
                photoPaths.clear();
                // The path list is cleared before each submit, so repeated taps never carry over
                // old paths. Each local path goes through FileUploadUtil.toUploadPath.
                if (selectedMedia != null) {
                    for (LocalMedia media : selectedMedia) {
                        photoPaths.add(FileUploadUtil.toUploadPath(media.getPath()));
                    }
                }
                // Returning here defers the submit to onEvent(UpdateFileEvent), once the upload
                // ids are known.
                if (photoPaths.size() > 0) {
                    ((FragmentPresenter)presenter).uploadImages(photoPaths);
                    return;
                }
               ((FragmentPresenter)presenter).submitResponse(conId,userId,0L,str);
                break;
        }

    }
    @Subscribe
    public void onEvent(UpdateFileEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // Any type other than 1000 goes to handleError, and no reply is submitted.
        if (event.eventType != 1000) {
            handleError(event);
            return;
        }
        // Ids follow the order of the upload result. The text is read from etDesc again at this
        // point, so any edits made during the upload are sent.
        List<String> imageIds = new ArrayList<>();
        if (event.data != null) {
            for (UpdateFileItem item : event.data) {
                imageIds.add(item.getRecId());
            }
        }
        ((FragmentPresenter)presenter).submitResponse(conId, userId, 0L, etDesc.getText().toString().trim(), imageIds);
    }

    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {
        // Loading is hidden before the presenter check, so a WorkStatusLuckEvent from any
        // presenter clears it.
        hideLoading();
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.publish_success);
                // The InviteAnswerEvent is posted before closePage, so it is already on the bus
                // when this page goes away.
                EventBus.getDefault().post(new InviteAnswerEvent(1002));
                closePage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
    @Subscribe
    public void onEvent(Feedback1Event event) {

        // Same outcome as the handler above, but this path hides loading only on an error, through
        // handleError.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.publish_success);
                EventBus.getDefault().post(new InviteAnswerEvent(1002));
                closePage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

}

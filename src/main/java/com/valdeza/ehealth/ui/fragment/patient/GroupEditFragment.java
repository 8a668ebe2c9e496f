/*
 * Creates a group when no "group" argument is passed, or changes an existing group's avatar when
 * one is. Tapping the avatar shows a camera/gallery menu, and the picked image is cropped into the
 * fixed file at avatarPath. The crop result, request 909, is read back from that file into
 * avatarBase64 and the preview. The commit button sends the name or avatar through GroupPresenter,
 * and the GroupAddEvent or GroupUpdateEvent reply hides the loading state and closes the page on
 * type 1000.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.AppPaths;
import com.valdeza.ehealth.event.GroupAddEvent;
import com.valdeza.ehealth.event.GroupUpdateEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.im.Group;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.GroupPresenter;
import com.valdeza.ehealth.ui.widget.dialog.LoadingDialog;
import com.valdeza.ehealth.util.FileUploadUtil;
import com.valdeza.ehealth.util.UriUtil;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 创建或编辑圈子
 */
public class GroupEditFragment extends BaseFragment implements View.OnClickListener {

    EditText nameEdit;

    ImageView avatarView;

    Button commitButton;

    /**
     * Fixed target of every crop: each new crop overwrites it, and request 909 reads it back.
     */
    String avatarPath = AppPaths.IMAGE_DIR + "group.jpg";
    /**
     * Stays null until a crop succeeds. Editing requires it, while creating passes it even when
     * null.
     */
    String avatarBase64;

    /**
     * Chooses the default avatar in fillData and is sent to addGroup. When a group argument
     * exists, its own type overrides the "groupType" argument.
     */
    long groupType;
    Group group;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            groupType = args.getLong("groupType");
            group = args.getParcelable("group");
            if (group != null) {
                groupType = group.groupType;
            }
        }
    }

    /**
     * A title is shown only when editing an existing group.
     */
    @Override
    public String getTitle() {
        return group != null ? getString(R.string.group_ava) : null;
    }

    public GroupPresenter newPresenter() {
        return new GroupPresenter();
    }

    /**
     * The commit button starts disabled, and names are capped at 10 characters by the input
     * filter.
     */
    @Override
    public void initViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_img);
        avatarView.setOnClickListener(this);
        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        commitButton.setEnabled(false);

        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled exactly when the name field has any text. Edit mode hides
                // that field and enables the button itself in fillData.
                boolean isEnabled = editable.length() != 0;
                commitButton.setEnabled(isEnabled);
            }
        });
        super.initViews();
    }

    /**
     * groupType 2 and 3 get their own default icons; 1 and any other value fall back to the user
     * icon. In edit mode the stored face URL, if present, loads over that default, which also
     * serves as placeholder and error image.
     */
    @Override
    public void fillData() {
        int defaultImg;
        if (groupType == 1) {
            defaultImg = R.drawable.ic_group_user;
        } else if (groupType == 2) {
            defaultImg = R.drawable.ic_group_doc;
        } else if (groupType == 3) {
            defaultImg = R.drawable.ic_group_doc_patient;
        } else {
            defaultImg = R.drawable.ic_group_user;
        }
        avatarView.setImageResource(defaultImg);
        if (group != null) {
            commitButton.setText(R.string.confirm);
            commitButton.setEnabled(true);
            if (!TextUtils.isEmpty(group.getFaceUrl())) {
                ImageLoader.getInstance().loadImage(getContext(), avatarView, Uri.parse(group.getFaceUrl()), true,
                        defaultImg, defaultImg);
            }
            nameEdit.setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img:
                // The menu's entries come back to this onClick as tv_menu1 for the camera and
                // tv_menu2 for the gallery.
                LoadingDialog pickImageDialog = new LoadingDialog(getContext(), this, false);
                pickImageDialog.showMenu();
                break;
            case R.id.tv_menu1:
                pickImage(true);
                break;
            case R.id.tv_menu2:
                pickImage(false);
                break;
            case R.id.btn_commit:
                // Editing keeps the current name and needs a new avatar. Creating needs a name and
                // may send no avatar.
                if (group != null) {
                    if (avatarBase64 == null) {
                        ToastUtil.show(getContext(), R.string.please_upload_img);
                        return;
                    }
                    showLoading();
                    ((GroupPresenter) presenter).updateGroup(group.groupName, avatarBase64, group.groupId, null);
                } else {
                    String groupName = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtil.show(getContext(), R.string.please_input_group_name);
                        return;
                    }
                    showLoading();
                    ((GroupPresenter) presenter).addGroup(groupName, avatarBase64, groupType);
                }
                break;
            default:

                break;
        }
    }

    /**
     * true opens the camera, false opens the gallery without its camera entry. Both allow one
     * image and return with request code CHOOSE_REQUEST.
     */
    public void pickImage(boolean flag) {
        PictureSelector ps = PictureSelector.create(GroupEditFragment.this);
        if (flag) {
            ps.openCamera(PictureMimeType.ofImage())
                    .selectionMode(1)
                    .setOutputCameraPath(AppPaths.IMAGE_DIR)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            ps.openGallery(PictureMimeType.ofImage())
                    .isCamera(false)
                    .selectionMode(1)
                    .setOutputCameraPath(AppPaths.IMAGE_DIR)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * Handles a two-step flow. CHOOSE_REQUEST starts a crop into avatarPath, and 909 reads that
     * crop back. Anything other than RESULT_OK is ignored, leaving the current avatar as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        // Only the first picked item is used, matching the single-selection mode
                        // set in pickImage.
                        String path = result.get(0).getPath();
                        FileUploadUtil.cropImage(this, UriUtil.getUriForFile(getContext(), new File(path)), avatarPath);
                    }
                    break;
                case 909:
                    // The bitmap is decoded from the avatarPath file, not from the intent. A
                    // missing intent or an undecodable file leaves avatarBase64 unchanged.
                    if (data == null) return;
                    Bitmap bitmap = FileUploadUtil.decodeUriAsBitmap(Uri.fromFile(new File(avatarPath)));
                    if (bitmap == null) return;
                    avatarBase64 = FileUploadUtil.bitmapToBase64(bitmap);
                    avatarView.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ignores replies from other presenters, and hides loading before acting on the type.
     */
    @Subscribe
    public void onEvent(GroupAddEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.add_success);
                closePage();
                break;
            case 1001:
                onSuccess(event);
                break;
            default:
                break;
        }
    }

    /**
     * Same handling as the add reply, but with the update message.
     */
    @Subscribe
    public void onEvent(GroupUpdateEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.update_success);
                closePage();
                break;
            case 1001:
                onSuccess(event);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_add;
    }
}

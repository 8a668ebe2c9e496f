/*
 * Shows a patient's header and one medical-record report for the userId in the arguments. loadData
 * sends two requests, user info and patient report, to the same DistributionPresenter. Each reply
 * arrives as its own event, MyInfoEvent or PatientReportEvent, and binds its own part of the
 * screen independently of the other. The report's image paths become LocalMedia items in a
 * three-column grid, where a tap opens PictureSelector's preview. The add button sends an
 * add-relation request; on success it posts list-refresh events for other screens, shows a toast
 * and hides the button.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.net.Uri;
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
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.FavListsEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.event.PatientReportEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.PatientReport;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PictureAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.util.AgeUtil;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.screen.ScreenUtil;
import com.valdeza.lib.toast.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 病历详情
 */
public class PatientReportDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 用户id
     */
    long userId;

    ImageView avatar;
    TextView nameText;
    TextView sexText;
    TextView ageText;
    TextView moreDocumentText;
    TextView phoneText;

    /**
     * Hidden only after a successful add-relation reply; until then it can be tapped again.
     */
    TextView addButton;

    /**
     * 病历
     */
    LinearLayout reportLayout;
    TextView statusText;
    TextView diseaseText;
    TextView descText;

    RecyclerView recyclerView;

    PictureAdapter imageAdapter;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, userId stays 0, and 0 is used for both requests and for the
            // add-relation call.
            userId = bundle.getLong("userId");
        }
    }

    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public void initViews() {


        avatar = (ImageView) rootView.findViewById(R.id.ic_user_ava);
        nameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);

        moreDocumentText = (TextView) rootView.findViewById(R.id.tv_more_document);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);

        // The more-info link is hidden here but still gets the click listener; onClick can open
        // FriendInfoFragment only if the view is made visible.
        moreDocumentText.setVisibility(View.GONE);
        moreDocumentText.setOnClickListener(this);

        // 加好友
        addButton = (TextView) rootView.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);


        // 病历
        reportLayout = (LinearLayout) rootView.findViewById(R.id.ll_report);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        diseaseText = (TextView) rootView.findViewById(R.id.tv_disease);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        int wh = DensityUtil.dp2px(getContext(), 76);
        // Worked example: on a 1080px-wide screen at density 3, 76dp is 228, so group_wh = (1080 -
        // 228) / 3 = 284, the cell size given to PictureAdapter.
        int group_wh = (ScreenUtil.getScreenWidth(getActivity()) - wh) / 3;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        // Starts with no media; bindReport supplies the images once the report arrives.
        imageAdapter = new PictureAdapter(null, group_wh);
        imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int pos) {


                // The preview opens at the tapped grid position over the adapter's current media
                // list, so positions and list indexes must stay aligned.
                PictureSelector.create(getActivity()).externalPicturePreview(pos, imageAdapter.getMedias());


            }
        });

        // 查看
        imageAdapter.setShowDelete(false);


        // Three columns, matching the division by 3 used for the cell size above.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3,
                GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imageAdapter);
        // 禁止内部滚动
        recyclerView.setNestedScrollingEnabled(false);


        super.initViews();
    }


    /**
     * The two requests are independent, and neither waits on the other; each reply is filtered by
     * presenter in its own onEvent.
     */
    @Override
    public void loadData() {

        ((DistributionPresenter) presenter).getUserInfo(userId);
        ((DistributionPresenter) presenter).getPatientReport(userId);

    }

    /**
     * Binds the same header fields as PatientInfoFragment2 but keeps gender local and sets no
     * tags, group or remarks.
     */
    private void bindUserInfo(UserInfo user) {


        phoneText.setText(user.getBindPhone(false));
        ImageLoader.getInstance().load(getContext(), avatar, Uri.parse(user.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);
        nameText.setText(user.getDocName());


        int gender = user.gender;

        // Values 1 and 0 each get a fixed label; any other value hides the view.
        if (gender == 1) {
            sexText.setText("男");
            sexText.setVisibility(View.VISIBLE);
        } else if (gender == 0) {
            sexText.setText("女");
            sexText.setVisibility(View.VISIBLE);
        } else {
            sexText.setVisibility(View.GONE);
        }

        // An empty birth hides the age view and skips AgeUtil.
        boolean visibility = TextUtils.isEmpty(user.birth);
        ageText.setVisibility(visibility ? View.GONE : View.VISIBLE);
        if (!visibility) {
            int age = AgeUtil.getAge(user.birth);
            ageText.setText(age + "岁");
        }


    }

    @Subscribe
    public void onEvent(MyInfoEvent myInfoEvent) {

        // Ignores user-info events posted by other presenters.
        if (myInfoEvent.presenter != presenter) {
            // Not the same event source
            return;
        }

        switch (myInfoEvent.eventType) {
            case 1000:

                bindUserInfo(myInfoEvent.userObj);

                break;

            case 1001:
                handleError(myInfoEvent);
                break;

            default:
                break;
        }
    }


    @Subscribe
    public void onEvent(PatientReportEvent myPatientReportEvent) {

        // Ignores report events posted by other presenters; type 1000 carries the report in data,
        // and type 1001 goes to handleError.
        if (myPatientReportEvent.presenter != presenter) {
            // Not the same event source
            return;
        }

        switch (myPatientReportEvent.eventType) {
            case 1000:

                bindReport(myPatientReportEvent.data);

                break;

            case 1001:
                handleError(myPatientReportEvent);
                break;

            default:
                break;
        }
    }

    /**
     * A null report hides the whole report section; otherwise the status, disease, description and
     * images are filled in.
     */
    private void bindReport(PatientReport data) {

        reportLayout.setVisibility(data == null ? View.GONE : View.VISIBLE);

        if (data != null) {

            // A first value of 0 picks one label; any other value picks the other.
            statusText.setText(data.first == 0 ? "初诊" : "复诊");
            diseaseText.setText(data.disease);

            descText.setText(data.desc);


            // 图片

            if (data.imgList != null && data.imgList.size() > 0) {
                // Each path becomes an image-typed LocalMedia in the same order, so grid position
                // matches preview index. A null or empty imgList skips setMedias, leaving the
                // adapter's media as they were.
                List<LocalMedia> list = new ArrayList<>();

                for (String path : data.imgList) {

                    LocalMedia media = new LocalMedia();
                    media.setMimeType(PictureMimeType.ofImage());
                    media.setPath(path);

                    list.add(media);
                }

                imageAdapter.setMedias(list);

            }

        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_add:


                // addRelation takes a list of id strings; here it holds only this patient, so
                // userId 42 becomes ["42"].
                List<String> tmpList = new ArrayList<>();
                tmpList.add(String.valueOf(userId));

                ((DistributionPresenter) presenter).addRelation(tmpList);


                break;

            case R.id.tv_more_document:

                // 详细资料
                IntentHelper.startCommonPageWithBundle(getContext(), FriendInfoFragment.class.getName(), getArguments());

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent myRelationAddEvent) {


        // Ignores add-relation replies from other presenters.
        if (myRelationAddEvent.presenter != presenter) {
            // Not the same event source
            return;
        }

        switch (myRelationAddEvent.eventType) {
            case 1000:

                // 刷新列表
                EventBus.getDefault().post(new PatientListEvent(1002));
                // Posts type 1002 on three event types so other list screens reload; for example,
                // PatientRecordReportFragment refreshes on a ContactTagListEvent of 1002.
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                EventBus.getDefault().post(new FavListsEvent(1002));

                ToastUtil.show(getContext(), R.string.op_success);

                // Hidden after success so the same relation is not requested again from this
                // screen.
                addButton.setVisibility(View.GONE);
                break;

            case 1001:
                handleError(myRelationAddEvent);
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_report_detail;
    }

    @Override
    public String getTitle() {
        return "患者资料";
    }

}

/*
 * Shows one patient's profile, with header fields, tag chips, group and note rows, and a tabbed
 * pager of record pages below. On every resume it asks a DistributionPresenter to load the user
 * given by the "userId" argument. When a MyInfoEvent from that same presenter arrives,
 * bindUserInfo fills the views and caches the ids and texts that the click handlers later pass to
 * edit pages through IntentHelper. The send-message button asks the presenter to open a chat, and
 * the presenter's Group1Event reply starts Chat1Activity. An ImTagAddEvent of type 1000 calls
 * reload().
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.ImTagAddEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.record.AddRecordFragment;
import com.valdeza.ehealth.ui.fragment.record.SelectableRecordListFragment;
import com.valdeza.ehealth.ui.fragment.record.RecordListFragment;
import com.valdeza.ehealth.ui.fragment.record.UserInfoListFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.AgeUtil;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil2;
import com.valdeza.ehealth.image.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 患者资料
 */
public class PatientInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Patient id read from the arguments in onCreate, and 0 when there are none. It is passed to
     * each pager Category, to the presenter load and to the edit pages.
     */
    long userId;
    /**
     * Group id copied from the last bound UserInfo and sent as "setId" to GroupTagFragment. It is
     * 0 until the first bind.
     */
    public long setId;

    ImageView avatarView;
    TextView nameView;
    TextView sexView;
    TextView ageView;
    TextView moreDocumentView;

    TextView phoneView;
    TagFlowLayout tagLayout;
    TextView groupValueView;
    RelativeLayout groupLayout;
    RelativeLayout markLayout;
    TextView markTextView;
    TextView markValueView;

    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;
    TextView sendMsgView;
    TextView addRecordView;

    /**
     * Tags of the last bound user, followed by one placeholder entry with tagId -1.
     * tagClickListener drops that last entry before passing the list on.
     */
    List<TagInfo> tagList;

    /**
     * Cached by bindUserInfo so both RemarkFragment clicks can prefill the current remarks and
     * description.
     */
    String remarks;
    String describe;

    /**
     * Set only by a type-1000 MyInfoEvent and null before that. This is why the send-message click
     * checks it.
     */
    UserInfo userInfo;
    /**
     * A value of -1 means not yet bound. 1 and 0 show a sex label and any other value hides it.
     * The value is also passed to AddRecordFragment as "gender".
     */
    int gender = -1;

    /**
     * Chip padding in pixels, converted once in onCreate (6dp horizontal, 2dp vertical) and reused
     * for every chip view.
     */
    int tagPaddingH;
    int tagPaddingV;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_info1;
    }

    @Override
    public String getTitle() {
        return "患者资料";
    }

    @Override
    public BasePresenter createPresenter() {
        // The casts to DistributionPresenter below rely on newPresenter returning that type.
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getLong yields 0 when the key is absent.
            userId = arguments.getLong("userId");
        }

        tagPaddingH = DensityUtil.dp2px(getContext(), 6.0F);
        tagPaddingV = DensityUtil.dp2px(getContext(), 2.0F);
    }

    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public void initViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.ic_user_ava);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        sexView = (TextView) rootView.findViewById(R.id.tv_sex);
        ageView = (TextView) rootView.findViewById(R.id.tv_age);
        moreDocumentView = (TextView) rootView.findViewById(R.id.tv_more_document);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);

        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.flowLayout_tag);

        groupValueView = (TextView) rootView.findViewById(R.id.tv_group_value);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        sendMsgView = (TextView) rootView.findViewById(R.id.tv_send_msg);
        addRecordView = (TextView) rootView.findViewById(R.id.tv_add_record);
        sendMsgView.setOnClickListener(this);
        addRecordView.setOnClickListener(this);
        moreDocumentView.setOnClickListener(this);

        groupLayout = (RelativeLayout) rootView.findViewById(R.id.re_group);
        groupLayout.setOnClickListener(this);
        markLayout = (RelativeLayout) rootView.findViewById(R.id.re_mark);
        markLayout.setOnClickListener(this);
        markTextView = (TextView) rootView.findViewById(R.id.tv_mark_text);
        markValueView = (TextView) rootView.findViewById(R.id.tv_mark_value);


        // minWidth is 48dp in pixels, and the tab width is half of it (24dp). The space left after
        // subtracting 48dp and a further 80dp is split into four right paddings. For example, on a
        // 360px-wide screen at density 1 this gives (360 - 48 - 80) / 4 = 58px.
        int minWidth = DensityUtil.dp2px(getContext(), 24.0F)*2;
        int paddingH = (ScreenUtil2.getScreenWidth(getContext()) - minWidth - DensityUtil.dp2px(getContext(), 80));
        paddingH /= 4;
        tabStrip.setTabWidth(minWidth / 2);
        tabStrip.setRightPadding(paddingH);

        // Four tabs in this order, each given the same userId and the class name of the page
        // fragment to create. Only the first argument of createCategory differs between them.
        List<Category> categoryList = new ArrayList<>();
        categoryList.add(Category.createCategory(1, "基本信息", null, userId, null, PatientRecordReportFragment.class.getName()));
        categoryList.add(Category.createCategory(-1, "诊疗记录", null, userId, null, SelectableRecordListFragment.class.getName()));
        categoryList.add(Category.createCategory(1, "健康档案", null, userId, null, UserInfoListFragment.class.getName()));
        categoryList.add(Category.createCategory(2, "健康分析", null, userId, null, RecordListFragment.class.getName()));
        CategoryPagerAdapter2 adapter = new CategoryPagerAdapter2(getChildFragmentManager(), categoryList);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DistributionPresenter) presenter).loadUserInfo(userId);
    }

    private void bindUserInfo(final UserInfo userInfo) {
        phoneView.setText(userInfo.getBindPhone(false));
        // The same default drawable is given for both fallback images.
        ImageLoader.getInstance().display(getContext(), avatarView,
                Uri.parse(userInfo.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);
        nameView.setText(userInfo.getDocName());
        gender = userInfo.gender;
        if (gender == 1) {
            sexView.setText("男");
            sexView.setVisibility(View.VISIBLE);
        } else if (gender == 0) {
            sexView.setText("女");
            sexView.setVisibility(View.VISIBLE);
        } else {
            sexView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfo.birth)) {
            ageView.setVisibility(View.GONE);
        } else {
            ageView.setVisibility(View.VISIBLE);
            // AgeUtil derives the age from the birth string, and a "岁" suffix is appended.
            int age = AgeUtil.getAge(userInfo.birth);
            ageView.setText(age + "岁");
        }

        setId = userInfo.setid;
        // When the user has tags, this is the UserInfo's own list, so the placeholder below is
        // appended to that list itself.
        tagList = userInfo.tagList;
        if (tagList == null) {
            tagList = new ArrayList<>();
        }

        // A trailing "添加标签" chip with tagId -1. It is the only chip that gets a click listener.
        TagInfo tagInfo = new TagInfo();
        tagInfo.tagName = "添加标签";
        tagInfo.tagId = -1;
        tagList.add(tagInfo);

        tagLayout.setAdapter(new TagAdapter<TagInfo>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, TagInfo bean) {
                return createTagView(parent, position, bean);
            }

            public View createTagView(FlowLayout parent, int position, TagInfo bean) {
                TextView tv = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_tag_text, parent, false);
                // Inflating with the parent but not attaching gives the view the FlowLayout's
                // layout params. These are cast to set 3dp right and bottom spacing between chips.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                marginLayoutParams.rightMargin = DensityUtil.dp2px(getContext(), 3.0F);
                marginLayoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 3.0F);

                tv.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                tv.setBackgroundResource(R.drawable.btn_general_blue_border_big_default);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv.setText(bean.tagName);
                // Ordinary tag chips stay unclickable, and only the placeholder opens the tag
                // editor.
                if (bean.tagId == -1) {
                    tv.setOnClickListener(tagClickListener);
                }
                return tv;
            }
        });


        groupValueView.setText(userInfo.setName);

        remarks = userInfo.remarks;
        describe = userInfo.describe;
        // The label depends only on the description, while the remarks are cached but not shown
        // here.
        if (TextUtils.isEmpty(userInfo.describe)) {
            markTextView.setText("添加备注和描述");
        } else {
            markTextView.setText("描述");
        }
        markValueView.setText(userInfo.describe);
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // Events from other presenters are ignored, so loads made by other screens do not rebind
        // this one.
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            // Type 1000 stores and binds the loaded user, and type 1001 shows the error.
            case 1000:
                userInfo = event.userObj;
                bindUserInfo(event.userObj);
                break;
            case 1001:
                showError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ImTagAddEvent event) {
        // There is no presenter check here, so a tag add reported from any screen reloads this
        // profile.
        if (event.eventType == 1000){
            reload();
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle is built for each click. Every branch uses it except add-record when the
        // fragment has arguments.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_send_msg:
                if (userInfo != null) {
                    ((DistributionPresenter) presenter).openPatientIm(userInfo.getUserId(), ISATApplication.getLoginUserId());
                }
                break;
            case R.id.tv_add_record:
                // When arguments exist, the fragment's own argument Bundle is reused, so
                // AddRecordFragment also receives "userId" and every other key this page was
                // opened with.
                Bundle args = getArguments() != null ? getArguments() : bundle;
                args.putInt("gender", gender);
                // This is the displayed name, which is empty before the first bind.
                args.putString("name", nameView.getText().toString());
                IntentHelper.startCommonPageWithBundle(getContext(), AddRecordFragment.class.getName(), args);
                break;
            // Opens RemarkFragment with the same four keys as the more-document branch.
            case R.id.re_mark:
                bundle.putLong("userId", userId);
                bundle.putString("remarks", remarks);
                bundle.putString("describe", describe);
                bundle.putInt("type", 1);
                IntentHelper.startCommonPageWithBundle(getContext(), RemarkFragment.class.getName(), bundle);
                break;
            case R.id.re_group: //分组
                bundle.putLong("setId", setId);
                bundle.putLong("userId", userId);
                IntentHelper.startCommonPageWithBundle(getContext(), GroupTagFragment.class.getName(), bundle);
                break;
            case R.id.tv_more_document:
                bundle.putLong("userId", userId);
                bundle.putString("remarks", remarks);
                bundle.putInt("type", 1);
                bundle.putString("describe", describe);
                IntentHelper.startCommonPageWithBundle(getContext(), RemarkFragment.class.getName(), bundle);
                break;
        }
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        // The same presenter filter as the MyInfoEvent handler.
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            case 1000:
                // Type 1000 opens the chat for the group id returned in the event, passing the
                // bound user's IM name and the current IM user.
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", userInfo.getIMName());
                bundle.putString("userId", String.valueOf(event.groupId));
                bundle.putInt("sixin", 1);
                bundle.putInt("chatType", 2);
                bundle.putString("chat_group", String.valueOf(2));
                bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1001:
                showErrorMessage(event, true);
                break;
        }
    }

    /**
     * Sends the current tags, minus the trailing placeholder, to PatientTagEditFragment. For
     * example, [A, B, 添加标签] becomes [A, B]. A null tagList yields an empty list.
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击tag标签
            Bundle bundle = new Bundle();
            bundle.putLong("userId", userId);
            ArrayList<TagInfo> list = new ArrayList<>();
            if (tagList != null) {
                list.addAll(tagList);
            }
            if (list.size() > 0)
                list.remove(list.size() - 1);
            bundle.putParcelableArrayList("tagList", list);
            IntentHelper.startCommonPageWithBundle(getContext(), PatientTagEditFragment.class.getName(), bundle);
        }
    };
}

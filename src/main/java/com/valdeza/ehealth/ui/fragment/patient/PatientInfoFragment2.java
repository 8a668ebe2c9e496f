/*
 * Shows one patient's profile. On every resume it asks a DistributionPresenter for the user's
 * info. The MyInfoEvent reply from that same presenter fills the avatar, name, gender, age, phone,
 * tag chips, group and remark fields. Below the header, a ViewPager holds two record-list pages
 * for the same userId. Taps on the group, remark, chat, add-record and more-info views open other
 * pages, passing userId and the values stored by the last bind, so those values only carry data
 * after a successful bind. An ImTagAddEvent of type 1000 triggers a refresh.
 */
package com.valdeza.ehealth.ui.fragment.patient;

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

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ImTagAddEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.ChatActivity;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.record.AddRecordFragment;
import com.valdeza.ehealth.ui.fragment.record.SelectableRecordListFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.AgeUtil;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil2;
import com.tencent.TIMConversationType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientInfoFragment2 extends BaseFragment implements View.OnClickListener {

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

    TagFlowLayout tagLayout;

    /**
     * Chip padding in pixels, converted once in onCreate from 6dp and 2dp, so each chip view
     * reuses the converted values.
     */
    int tagPaddingH;
    int tagPaddingV;

    RelativeLayout groupLayout;
    TextView groupValue;

    RelativeLayout markLayout;
    TextView markText;
    TextView markValue;

    PagerSlidingTabStrip1 tabLayout;
    ViewPager viewPager;

    TextView sendMsgText;
    TextView addRecordText;

    /**
     * The user's tags as last bound, with a sentinel TagInfo whose tagId is -1 appended at the end
     * by bindUserInfo.
     */
    List<TagInfo> tagList;

    /**
     * Copies of the last bound user's remarks and description, forwarded to RemarkFragment when
     * the remark row is tapped.
     */
    String remarks;
    String describe;

    /**
     * 组id
     */
    public long setId;

    /**
     * Stays -1 until a user is bound, then holds the bound gender value, which the add-record
     * click forwards.
     */
    int gender = -1;

    /**
     * Attached only to the sentinel chip. Opens PatientTagEditFragment with the userId and the
     * current tags, without the sentinel.
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();

            bundle.putLong("userId",userId);

            // Works on a copy so that removing the sentinel leaves tagList, which the flow layout
            // is still showing, untouched.
            ArrayList<TagInfo> tagInfos = new ArrayList<>();

            if(tagList != null){
                tagInfos.addAll(tagList);
            }

            // 去掉"添加标签"
            if(tagInfos.size() > 0){
                // Drops the last entry, which is the sentinel added in bindUserInfo; for example
                // [A, B, sentinel] becomes [A, B]. With a null tagList the copy is empty and
                // nothing is removed.
                tagInfos.remove(tagInfos.size() - 1);
            }

            bundle.putParcelableArrayList("tagList",tagInfos);

            IntentHelper.startCommonPageWithBundle(getContext(), PatientTagEditFragment.class.getName(),bundle);

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, userId stays 0, and 0 is what onResume requests.
        Bundle bundle = getArguments();
        if(bundle != null){
            userId = bundle.getLong("userId");
        }

        tagPaddingH = DensityUtil.dp2px(getContext(),6);
        tagPaddingV = DensityUtil.dp2px(getContext(),2);

    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can supply a different DistributionPresenter.
     */
    public DistributionPresenter newPresenter(){
        return new DistributionPresenter();
    }

    @Override
    public void initViews() {


        avatar = (ImageView)rootView.findViewById(R.id.ic_user_ava);
        nameText = (TextView)rootView.findViewById(R.id.tv_user_name);
        sexText = (TextView)rootView.findViewById(R.id.tv_sex);
        ageText = (TextView)rootView.findViewById(R.id.tv_age);

        moreDocumentText = (TextView)rootView.findViewById(R.id.tv_more_document);
        phoneText = (TextView)rootView.findViewById(R.id.tv_phone);

        tagLayout = (TagFlowLayout)rootView.findViewById(R.id.flowLayout_tag);

        groupValue = (TextView)rootView.findViewById(R.id.tv_group_value);

        tabLayout = (PagerSlidingTabStrip1)rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);

        sendMsgText = (TextView)rootView.findViewById(R.id.tv_send_msg);
        addRecordText = (TextView)rootView.findViewById(R.id.tv_add_record);

        // The fragment handles these clicks itself; onClick dispatches on the view id.
        sendMsgText.setOnClickListener(this);
        addRecordText.setOnClickListener(this);
        // 详细资料
        moreDocumentText.setOnClickListener(this);

        groupLayout = (RelativeLayout)rootView.findViewById(R.id.re_group);
        // 分组选择
        groupLayout.setOnClickListener(this);

        markLayout = (RelativeLayout)rootView.findViewById(R.id.re_mark);
        markText = (TextView)rootView.findViewById(R.id.tv_mark_text);
        markValue = (TextView)rootView.findViewById(R.id.tv_mark_value);
        // 备注
        markLayout.setOnClickListener(this);


        int tabWidth = DensityUtil.dp2px(getContext(),24);
        // Half of the width left after subtracting 2 * tabWidth + dp2px(80) from the screen width,
        // used as the strip's right padding.
        int rightPadding = (ScreenUtil2.getScreenWidth(getContext())-(2*tabWidth+DensityUtil.dp2px(getContext(),80)))/2;

        tabLayout.setTabWidth(tabWidth);
        tabLayout.setRightPadding(rightPadding);


        // Both pages use SelectableRecordListFragment with the same userId; they differ only in
        // category id, -1 and 1.
        List<Category> cateList = new ArrayList<>();
        cateList.add(Category.createCategory(-1,"诊疗记录",null,userId,null,SelectableRecordListFragment.class.getName()));
        cateList.add(Category.createCategory(1,"患者公开",null,userId,null,SelectableRecordListFragment.class.getName()));


        CategoryPagerAdapter2 adapter2 = new CategoryPagerAdapter2(getChildFragmentManager(),cateList);
        viewPager.setAdapter(adapter2);

        tabLayout.setViewPager(viewPager);

        super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((DistributionPresenter)presenter).getUserInfo(userId);

    }

    /**
     * Fills every header field from one user and rebuilds the tag adapter. It also stores gender,
     * setId, remarks and describe, which onClick later forwards.
     */
    private void bindUserInfo(UserInfo user) {


        phoneText.setText(user.getBindPhone(false));
        ImageLoader.getInstance().load(getContext(), avatar, Uri.parse(user.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);
        nameText.setText(user.getDocName());

        gender = user.gender;

        // Values 1 and 0 each get a fixed label; any other value, including -1, hides the view.
        if(gender == 1){
            sexText.setText("男");
            sexText.setVisibility(View.VISIBLE);
        }else if(gender == 0){
            sexText.setText("女");
            sexText.setVisibility(View.VISIBLE);
        }else {
            sexText.setVisibility(View.GONE);
        }

        // The flag is true when birth is empty; then the age view is hidden and AgeUtil is not
        // called.
        boolean visibility = TextUtils.isEmpty(user.birth);
        ageText.setVisibility(visibility ? View.GONE : View.VISIBLE);
        if(!visibility){
            int age = AgeUtil.getAge(user.birth);
            ageText.setText(age+"岁");
        }



        setId = user.setid;


        // 标签列表
        tagList = user.tagList;
        // A null list becomes an empty one, so the sentinel chip still shows on its own.
        if(tagList == null){
            tagList = new ArrayList<>();
        }

        // The sentinel is appended to user.tagList itself whenever that list is non-null; its
        // tagId of -1 is what createTagView and tagClickListener rely on.
        TagInfo tagInfo = new TagInfo();
        tagInfo.tagName = "添加标签";
        tagInfo.tagId = -1;

        tagList.add(tagInfo);


        // A new adapter is set on each bind, so the chips always match the latest tagList.
        tagLayout.setAdapter(new TagAdapter<TagInfo>(tagList){

            @Override
            public View getView(FlowLayout parent, int position, TagInfo tagInfo) {

                return createTagView(parent,position,tagInfo);
            }

            public View createTagView(FlowLayout parent, int position, TagInfo tagInfo){
                TextView textView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_text,parent,false);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();

                // Both margins are 3dp converted to pixels, spacing chips to the right and below.
                layoutParams.rightMargin = DensityUtil.dp2px(getContext(),3);
                layoutParams.bottomMargin = DensityUtil.dp2px(getContext(),3);

                textView.setPadding(tagPaddingH,tagPaddingV,tagPaddingH,tagPaddingV);

                textView.setBackgroundResource(R.drawable.btn_general_blue_border_big_default);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));

                textView.setText(tagInfo.tagName);

                // Only the sentinel chip gets a listener; real tags are not clickable.
                if(tagInfo.tagId == -1){
                    textView.setOnClickListener(tagClickListener);
                }


                return textView;
            }
        });


        groupValue.setText(user.setName);


        remarks = user.remarks;
        describe = user.describe;

        // The label depends only on describe; remarks do not affect it.
        if(TextUtils.isEmpty(user.describe)){
            markText.setText("添加备注和描述");
        }else {
            markText.setText("描述");
        }

        markValue.setText(user.describe);


    }

    @Subscribe
    public void onEvent(MyInfoEvent myInfoEvent) {

        // Events posted by other presenters are ignored, so another screen's load does not rebind
        // this one.
        if (myInfoEvent.presenter != presenter) {
            // Not the same event source
            return;
        }

        // Type 1000 carries the user in userObj, type 1001 goes to handleError, and any other type
        // is ignored.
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
    public void onEvent(ImTagAddEvent imTagAddEvent) {
        // Only type 1000 triggers the base refresh.
        if (imTagAddEvent.eventType == 1000) {
            // 刷新数据
            refresh();

        }
    }


    @Override
    public void onClick(View view) {


        // This fresh bundle serves the group and remark cases. The add-record and more-info cases
        // pass the fragment's own arguments instead.
        Bundle bundle = new Bundle();

        switch (view.getId()){
            case R.id.re_group:

                // setId comes from the last bind; it is still 0 if no user has been bound yet.
                bundle.putLong("setId",setId);
                bundle.putLong("userId",userId);

                IntentHelper.startCommonPageWithBundle(getContext(),GroupTagFragment.class.getName(),bundle);
                break;
            case R.id.re_mark:

                bundle.putLong("userId",userId);
                bundle.putString("remarks",remarks);
                bundle.putString("describe",describe);

                IntentHelper.startCommonPageWithBundle(getContext(),RemarkFragment.class.getName(),bundle);
                break;
            case R.id.tv_send_msg:

                // Opens a one-to-one chat keyed by userId in string form.
                ChatActivity.start(getContext(), String.valueOf(userId),
                        TIMConversationType.C2C,
                        1003104L);

                break;
            case R.id.tv_add_record:

                // 添加病历
                getArguments().putInt("gender",gender);
                // The gender (written just above) and the displayed name are stored into this
                // fragment's own arguments bundle. That same bundle then goes to
                // AddRecordFragment.
                getArguments().putString("name",nameText.getText().toString());

                IntentHelper.startCommonPageWithBundle(getContext(), AddRecordFragment.class.getName(),getArguments());

                break;
            // Passes the same arguments bundle, so it also carries any gender and name written
            // there by an earlier add-record tap.
            case R.id.tv_more_document:

                // 详细资料
                IntentHelper.startCommonPageWithBundle(getContext(), FriendInfoFragment.class.getName(),getArguments());

                break;
            default:
                break;
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_info;
    }

    @Override
    public String getTitle() {
        return "患者资料";
    }
}

/*
 * Shows a community's page from a TeamWorkInfo passed as the "list" argument. The page has a
 * header with picture, name, description and bare member and topic counts, a two-tab pager of talk
 * and members, and a button that opens the group chat. The tabs are fixed and built directly in
 * initView after the header, with no class request first. A sticky WorkStatusEvent starts a page
 * request through the presenter, and the matching WorkStatus1Event answer replaces the topic
 * count.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.WorkStatus1Event;
import com.valdeza.ehealth.event.WorkStatusEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.sign.TeamWorkInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.RoundedImageView;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamWorkInfoFragment extends BaseFragment implements View.OnClickListener {
    RoundedImageView photoView;
    CategoryPagerAdapter2 pagerAdapter;
    NoScrollViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    TextView titleText;
    TextView contentText;
    TextView memberText;
    TextView messageText;

    TextView groupText;
    /**
     * Sent with every page request. It is only ever set to true, and page stays 1 because nothing
     * in this class changes it.
     */
    boolean refreshFlag = true;
    private long page = 1;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    public FragmentPresenter createPresenter() {
        return new FragmentPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // teamInfo must be set here, before initView, because both bindHeader and setupTabs read
        // its fields and group id.
        if (bundle != null) {
            teamInfo = bundle.getParcelable("list");
        }
    }

    @Override
    public void initView() {
        // The header is bound first and the fixed tabs are built next, both before the base
        // initView runs.
        bindHeader();
        setupTabs();

        super.initView();
    }


    private void setupTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        groupText = (TextView) rootView.findViewById(R.id.tv_group);
        groupText.setOnClickListener(this);
        // The pager is set to no-scroll, and the tab strip is attached to it below.
        viewPager.setNoScroll(true);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        int width = DensityUtil.dp2px(getContext(), 12.0F);
        List<Category> categories = new ArrayList<>();
        long groupId = teamInfo.getGroupid();
        // Both tabs get the community's group id: the talk page comes first and the members page
        // second.
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_talking), ISATApplication.getInstance().getString(R.string.tv_talking), TeamTalkFragment.class.getName(), teamInfo.getGroupid()));

        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_number), ISATApplication.getInstance().getString(R.string.tv_number), TeamPersonFragment.class.getName(), teamInfo.getGroupid()));

        // The strip's right padding is the screen width minus three tab widths and 68 dp, split
        // four ways. At 720 px wide and density 2, width is 24 px and 68 dp is 136 px, so (720 -
        // 72 - 136) / 4 = 128 px.
        int tabRightPadding = (ScreenUtil2.getScreenWidth(getContext()) - width * 3 - DensityUtil.dp2px(getContext(), 68.0F)) / 4;
        tabStrip.setTabWidth(width);
        tabStrip.setRightPadding(tabRightPadding);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both of them alive at all times.
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Posted to the view's message queue rather than run at once. The casts inside need the
        // bar's layout params to be CoordinatorLayout params with an AppBarLayout.Behavior.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                //获取appbar的LayoutParams
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                //获取appbar的behavior
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
                //设置可拖拽监听
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        //返回true 表示AppBarLayout在任何情况下都是可拖拽的
                        return true;
                    }
                });
            }
        });
    }

    private void bindHeader() {
        photoView = (RoundedImageView) rootView.findViewById(R.id.civ_photo);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        centerTitleText = (TextView) rootView.findViewById(R.id.tv_center_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        memberText = (TextView) rootView.findViewById(R.id.tv_teamwork_person);
        messageText = (TextView) rootView.findViewById(R.id.tv_teamwork_message);
        if (teamInfo != null) {
            int avatarRes = AvatarIcons.getDoctorAvatarIcon(0, false);
            // The image URL is parsed as it stands, and the default doctor avatar resource is
            // passed for both trailing image arguments.
            ImageLoader.getInstance().display(ISATApplication.getInstance(), photoView, Uri.parse(teamInfo.getImg()), true, avatarRes, avatarRes);
            titleText.setText(teamInfo.getName());
            contentText.setText(teamInfo.getDesc());
            // Counts are shown as bare numbers, without the label prefix used on the group page.
            memberText.setText(String.valueOf(teamInfo.getMemNum()));
            messageText.setText(String.valueOf(teamInfo.getSubjectNum()));
            centerTitleText.setText(teamInfo.getName());
        }
    }

    TeamWorkInfo teamInfo;

    /**
     * Sticky delivery replays an earlier WorkStatusEvent when this fragment registers, so a
     * refresh still happens then; the handler runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WorkStatusEvent event) {
        refresh();
    }

    public void refresh() {
        refreshFlag = true;
        requestPage();
    }

    /**
     * Always requests the page held in page, which stays 1, with refreshFlag as set by refresh.
     */
    private void requestPage() {
        long userId = ISATApplication.getLoginUserId();
        ((FragmentPresenter) presenter).loadPage(refreshFlag, userId, teamInfo.getGroupid(), page);
    }

    @Override
    public void onClick(View v) {
        // Only the group button is handled. It opens the chat with the IM group id as a string and
        // the current Hyphenate user as identify.
        switch (v.getId()) {
            case R.id.tv_group:
                if (teamInfo != null) {
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    intent.putExtra("username", teamInfo.getName());
                    intent.putExtra("userId", String.valueOf(teamInfo.getImgroupid()));
                    intent.putExtra("photo", teamInfo.getImg());
                    intent.putExtra("chatType", 2);
                    intent.putExtra("chat_group", 2);
                    intent.putExtra("chat_group_work", 5);
                    intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                    startActivity(intent);
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(WorkStatus1Event event) {
        // Answers that belong to another fragment's presenter are ignored.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The topic count is replaced with the answer's total; 1001 goes to handleError
                // and any other type is ignored.
                messageText.setText(String.valueOf(event.total));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_teamworkresponse;
    }
}

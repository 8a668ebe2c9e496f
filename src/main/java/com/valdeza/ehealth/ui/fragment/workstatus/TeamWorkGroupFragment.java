/*
 * Shows one community's page: a header with its picture, name, description and counts, a tab pager
 * of its content, and buttons for the group chat, the info page and going back. The community
 * arrives as a TeamWork1Info in the "list" argument, and onCreate then asks the presenter for the
 * community's content classes. The tabs are not built in initView but only when the
 * GroupClassEvent answer arrives. If classes come back, each gets a tab between the fixed hot,
 * newest and members tabs; if none do, only the three fixed tabs are built. A sticky
 * WorkStatusEvent starts a page request, and its WorkStatus1Event answer updates the topic count.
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
import com.valdeza.ehealth.UserInfoManager;
import com.valdeza.ehealth.event.GroupClassEvent;
import com.valdeza.ehealth.event.WorkStatus1Event;
import com.valdeza.ehealth.event.WorkStatusEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.work.GroupClassInfo;
import com.valdeza.ehealth.model.entity.work.TeamWork1Info;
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
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamWorkGroupFragment extends BaseFragment implements View.OnClickListener {
    RoundedImageView photoView;
    CategoryPagerAdapter2 pagerAdapter;
    NoScrollViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    TextView titleText;
    TextView contentText;
    TextView personText;
    TextView messageText;
    TextView groupText;
    TextView rightText;
    TextView backText;
    AppBarLayout appBar;
    /**
     * Sent with every page request. refresh only ever sets it to true, and page stays 1 because
     * nothing in this class changes it.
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
        // teamWork is read here, before the group-class request below takes its group id, and
        // before bindHeader and the tab builders use it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            teamWork = bundle.getParcelable("list");
        }
        ((FragmentPresenter) presenter).setupGroupClasses(teamWork.getGroupid(), UserInfoManager.getInstance().getOrgId(), 0);
    }

    @Override
    public void initView() {
        // Only the header is bound here; the tabs wait for the group-class answer handled in
        // onEvent(GroupClassEvent).
        bindHeader();

        super.initView();
    }


    /**
     * Tab order is most hot, newest, one InviteAnswerFragment tab per class in the order received,
     * and the members tab last. Two classes therefore give five tabs.
     */
    private void setupTabs(List<GroupClassInfo> classInfos) {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        groupText = (TextView) rootView.findViewById(R.id.tv_group);
        groupText.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        int width = DensityUtil.dp2px(getContext(), 12.0F);
        List<Category> categories = new ArrayList<>();
        long groupId = teamWork.getGroupid();
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_most_hot), ISATApplication.getInstance().getString(R.string.tv_most_hot), RecommendWorkFragment.class.getName(),teamWork.getGroupid()));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_newest), ISATApplication.getInstance().getString(R.string.tv_newest), RecommendWorkFragment.class.getName(),teamWork.getGroupid()));
        // Each class tab carries the class id, parsed into a long, and the class's own group id
        // rather than teamWork's.
        for (int i = 0; i < classInfos.size(); i++) {
            categories.add(Category.createCategory(classInfos.get(i).getCategoryName(), classInfos.get(i).getCategoryName(), InviteAnswerFragment.class.getName(),Long.valueOf(classInfos.get(i).getCategoryId()),classInfos.get(i).getGroupId()));
        }


        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_number), ISATApplication.getInstance().getString(R.string.tv_number), TeamPersonFragment.class.getName(),teamWork.getGroupid()));

        int tabRightPadding = (ScreenUtil2.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), width*3 + 68)) / 2;
        tabStrip.setTabWidth(width);
        tabStrip.setTabPaddingLeftRight(36);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // A limit equal to the page count keeps every tab alive once it is created, so switching
        // among the class tabs does not recreate them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // The drag callback is applied here directly, where setupDefaultTabs posts it to the
        // view's queue instead.
        setupAppBarDrag();
    }


    /**
     * Used when the community has no classes: it builds three tabs and sets the pager to
     * no-scroll.
     */
    private void setupDefaultTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        groupText = (TextView) rootView.findViewById(R.id.tv_group);
        groupText.setOnClickListener(this);
        viewPager.setNoScroll(true);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        int width = DensityUtil.dp2px(getContext(), 12.0F);
        List<Category> categories = new ArrayList<>();
        long groupId = teamWork.getGroupid();
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_most_hot), ISATApplication.getInstance().getString(R.string.tv_most_hot), RecommendWorkFragment.class.getName(),teamWork.getGroupid()));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_newest), ISATApplication.getInstance().getString(R.string.tv_newest), RecommendWorkFragment.class.getName(),teamWork.getGroupid()));

        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_number), ISATApplication.getInstance().getString(R.string.tv_number), TeamPersonFragment.class.getName(),teamWork.getGroupid()));

        // The strip's right padding is the screen width minus three tab widths and 68 dp, split
        // four ways. At 1080 px wide and density 3, width is 36 px and 68 dp is 204 px, so (1080 -
        // 108 - 204) / 4 = 192 px.
        int tabRightPadding = (ScreenUtil2.getScreenWidth(getContext()) - width*3 - DensityUtil.dp2px(getContext(), 68)) / 4;
        tabStrip.setTabWidth(width);
        tabStrip.setRightPadding(tabRightPadding);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Posted to the view's message queue, so it runs after the current work on the main thread
        // rather than at once.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                //获取appbar的LayoutParams
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                //获取appbar的behavior
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
                //设置可拖拽监听
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    // Setting a callback replaces the behavior's default check, which otherwise
                    // decides from the scrolling child whether the bar may be dragged.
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
        personText = (TextView) rootView.findViewById(R.id.tv_teamwork_person);
        messageText = (TextView) rootView.findViewById(R.id.tv_teamwork_message);
        rightText= (TextView) rootView.findViewById(R.id.tv_right);
        rightText.setOnClickListener(this);
        backText= (TextView) rootView.findViewById(R.id.tv_backreturn);
        backText.setOnClickListener(this);
        // When teamWork is null, the header views keep their layout defaults.
        if (teamWork != null) {
            int avatarRes = AvatarIcons.getDoctorAvatarIcon(0, false);
            // A null image URL becomes Uri.EMPTY so the loader still runs, and the default doctor
            // avatar resource is passed for both trailing image arguments.
            ImageLoader.getInstance().display(ISATApplication.getInstance(), photoView, teamWork.getImgUrl() == null ? Uri.EMPTY : Uri.parse(teamWork.getImgUrl()), true, avatarRes, avatarRes);
            titleText.setText(teamWork.getGname());
            contentText.setText(teamWork.getGdesc());
            // Both counts get a label prefix. The topic line is later rewritten in the same format
            // with the total from WorkStatus1Event.
            personText.setText("用户  " + String.valueOf(teamWork.getMemNum()));
            messageText.setText("话题  " + String.valueOf(teamWork.getContentNum()));
            centerTitleText.setText(teamWork.getGname());
        }
    }

    TeamWork1Info teamWork;

    /**
     * Sticky delivery means an event posted before this fragment registered still triggers a
     * refresh once it registers; MAIN runs the handler on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WorkStatusEvent event) {
        refresh();
    }

    public void refresh() {
        refreshFlag = true;
        requestPage();
    }

    private void requestPage() {
        long userId = ISATApplication.getLoginUserId();
        // The request is skipped while no presenter exists yet.
        if (presenter != null) {
            ((FragmentPresenter) presenter).loadPage(refreshFlag, userId, teamWork.getGroupid(), page);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group:
                if (teamWork != null) {
                    Intent intent = new Intent(getActivity(),Chat1Activity.class);
                    intent.putExtra("username", teamWork.getGname());
                    // The chat is addressed by the IM group id as a string, as on the community's
                    // info page. The numeric extras are passed as they stand.
                    intent.putExtra("userId", String.valueOf(teamWork.getImGroupid()));
                    intent.putExtra("photo", teamWork.getImgUrl());
                    intent.putExtra("chatType", 2);
                    intent.putExtra("chat_group", 2);
                    intent.putExtra("chat_group_work", 5);
                    // identify is the user currently logged in to the Hyphenate chat client.
                    intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                    startActivity(intent);
                }

                break;
            case R.id.tv_right:
                Bundle bundle=new Bundle();
                // The info page receives the group id as a long under "groupid".
                bundle.putLong("groupid",Long.valueOf(teamWork.getGroupid()));
                IntentHelper.startCommonPageWithBundle(getContext(), TeamInfoFragment.class.getName(),bundle);
                break;
            case R.id.tv_backreturn:
                goBack();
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
                // The topic count is replaced with the total reported in the page answer.
                messageText.setText("话题  " + String.valueOf(event.total));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupClassEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                List<GroupClassInfo> list = event.data;
                // The break inside the if leaves the switch, so exactly one tab builder runs for
                // each successful answer, and a null or empty list gets the three fixed tabs. Each
                // such answer builds a new pager adapter.
                if (list != null && list.size() > 0) {
                    setupTabs(list);
                    break;
                }else {
                    setupDefaultTabs();
                }

                break;
            case 1001:
                handleError(event);
                break;
        }
    }
    /**
     * Requires the app bar's layout params to be CoordinatorLayout params whose behavior is an
     * AppBarLayout.Behavior, otherwise the casts fail. The bar is looked up only if setupTabs has
     * not already stored it.
     */
    public void setupAppBarDrag() {
        if (appBar == null) {
            appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        }
        //获取appbar的LayoutParams
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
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
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_teamworkresponse;
    }
}

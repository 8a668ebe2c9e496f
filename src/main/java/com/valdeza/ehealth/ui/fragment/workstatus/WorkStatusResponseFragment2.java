/*
 * Shows one post's details: author, text, images, support and reply counts, with a two-tab pager
 * of reply lists below. onCreate reads the WorkStatusInfo argument, and initViews fills the header
 * from it before building the pager. The pager's tabs are created from Category objects naming
 * CommentFragment and OnlyDoctorFragment, each carrying the post ids and supportCount. Clicks
 * start presenter requests whose answers return as events: WorkStatusLuckEvent adjusts
 * supportCount and posts it on as a sticky EvluateInfo, and TeamWorkEvent opens the matching team
 * page. Support toggling relies on the teamworkStatus flag in SettingsStore, which is read and
 * flipped around each request, and a sticky Comment1Info keeps the reply total current.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.TeamWorkEvent;
import com.valdeza.ehealth.event.WorkStatusLuckEvent;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.sign.Comment1Info;
import com.valdeza.ehealth.model.entity.sign.EvluateInfo;
import com.valdeza.ehealth.model.entity.sign.WorkStatusInfo;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ImageUrlAdapter;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.widget.RoundedImageView;
import com.valdeza.ehealth.ui.widget.dialog.CommentDialog2;
import com.valdeza.ehealth.ui.widget.dialog.ShareDialogPlain;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.DoctorIconHelper;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil2;
import com.valdeza.ehealth.util.WebUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复详情界面
 */

public class WorkStatusResponseFragment2 extends BaseFragment implements View.OnClickListener {


    EditText commentEdit;
    ImageView shareButton;

    RoundedImageView avatarView;
    TextView titleView;

    TextView contentView;
    TextView luckView;
    TextView timeView;

    TextView luck1View;
    TextView responseCountView;
    NoScrollViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    TextView teamworkNameView;

    CategoryPagerAdapter2 pagerAdapter;
    /**
     * Support count shown in both luck views; it is seeded from the post in initInfoViews and
     * changed by each successful support answer.
     */
    int supportCount;
    /**
     * Post being shown, from the "list" argument; the header fill and the share clicks skip their
     * work when it is null.
     */
    WorkStatusInfo workStatus;
    /**
     * Last comment dialog opened; it is replaced on each tap of the comment box.
     */
    CommentDialog2 commentDialog;
    LinearLayout teamworkLayout;

    @Override
    public String getTitle() {
        // The title is the post's group name, or null when there is no post.
        if (workStatus != null)
            return workStatus.getGroupName();
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public FragmentPresenter newPresenter() {
        return new FragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workstatus_response;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            workStatus = bundle.getParcelable("list");

        }
    }

    @Override
    public void initViews() {

        // Order matters: initInfoViews sets supportCount from the post before initViewPager copies
        // it into the tab Categories.
        initInfoViews();
        initViewPager();
        super.initViews();
    }


    private void initViewPager() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);

        shareButton = (ImageView) rootView.findViewById(R.id.iv_bottom_share);

        shareButton.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        rootView.findViewById(R.id.iv_share).setOnClickListener(this);

        // 32 dp tab width in pixels, used for the tabs and for the padding calculation below.
        int req_width = DensityUtil.dp2px(getContext(), 32);
        List<Category> categories = new ArrayList<>();
        // First tab, titled with the post's reply count and naming CommentFragment.
        // CommentFragment reads its id, group id and support count from the Category it is given.
        Category Comment = Category.createCategory(getResources().getString(R.string.tv_total_response, workStatus.getCommentNum()),
                ISATApplication.getInstance().getString(R.string.tv_total_response), CommentFragment.class.getName(), workStatus.getCon_id(),workStatus.getGroupid(),supportCount
        );
        categories.add(Comment);
        // Second tab, with the same ids and count but naming OnlyDoctorFragment.
        Category docter = Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_only_doctor),
                ISATApplication.getInstance().getString(R.string.tv_only_doctor), OnlyDoctorFragment.class.getName(),workStatus.getCon_id(),workStatus.getGroupid(),supportCount
        );
        categories.add(docter);

        // The padding is half of the screen width left after three tab widths and 68 dp. Example:
        // a 1080 px screen at density 3 gives (1080 - (3*96 + 204)) / 2 = 294 px.
        int rightPadding = (ScreenUtil2.getScreenWidth(getContext()) - (req_width * 3 + DensityUtil.dp2px(getContext(), 68))) / 2;
        tabStrip.setTabWidth(req_width);
        tabStrip.setRightPadding(rightPadding);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // A limit of 2 keeps both tab fragments created when the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);

        // The behavior is read in a runnable posted to the app bar, after the CoordinatorLayout
        // has had the chance to attach it, rather than directly during initViews.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();

                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                // A drag callback returning true lets the app bar be dragged by touch at all
                // times.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Sticky, main-thread update from CommentFragment's page loads: sets the reply count and
     * rewrites the first tab's label. The cast assumes the tab strip's first child is a
     * LinearLayout whose first child is that tab's TextView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Comment1Info event) {
        responseCountView.setText(String.valueOf(event.total));
        ((TextView) (((LinearLayout) tabStrip.getChildAt(0)).getChildAt(0))).setText(getString(R.string.tv_total_response, event.total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the comment box opens the comment dialog rather than editing in place.
            case R.id.et_comment:
                showCommentDialog();

                break;

            case R.id.iv_bottom_share:
                // Both share buttons build the same share dialog from the post's text and link;
                // without a post, the click does nothing.
                if (workStatus == null) {
                    return;
                }

                ShareDialogPlain shareDialog1 = new ShareDialogPlain(106, getActivity(), "有一篇好的帖子分享给你", WebUtils.truncateText(workStatus.getDescdata()), DoctorIconHelper.getDoctorIconResId(),
                        WebUtils.getPostUrl(workStatus.getGroupid(), workStatus.getCon_id()), true);

                shareDialog1.showAtBottom();

                break;
            case R.id.iv_share:
                if (workStatus == null) {
                    return;
                }

                ShareDialogPlain shareDialog = new ShareDialogPlain(106, getActivity(), "有一篇好的帖子分享给你", WebUtils.truncateText(workStatus.getDescdata()), DoctorIconHelper.getDoctorIconResId(),
                        WebUtils.getPostUrl(workStatus.getGroupid(), workStatus.getCon_id()), true);

                shareDialog.showAtBottom();

                break;
            case R.id.ll_teamwork:
                // Requests the team work list for the login user and the logged-in expert's orgId;
                // the answer arrives as a TeamWorkEvent.
                long userId = ISATApplication.getLoginUserId();
                long orgId = ISATApplication.getExpertDetail().orgId;
                ((FragmentPresenter) presenter).getTeamWorkList(userId, orgId);
                break;
            // Support toggle. With a positive count, the current SettingsStore flag is sent and
            // then flipped; with a zero count, true is sent and the flag is set to false. The
            // answer handler reads the flipped flag: with count 5 and flag false, false is sent,
            // the flag becomes true, and on success the count drops to 4.
            case R.id.tv_luck:
                if (supportCount > 0) {
                    if (SettingsStore.getInstance().isTeamworkStatus()) {
                        FragmentPresenter presenter = (FragmentPresenter) this.presenter;
                        presenter.supportWorkStatus(workStatus.getGroupid(), ISATApplication.getLoginUserId(), workStatus.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
                        SettingsStore.getInstance().setTeamworkStatus(false);

                    } else {
                        FragmentPresenter presenters = (FragmentPresenter) this.presenter;
                        presenters.supportWorkStatus(workStatus.getGroupid(), ISATApplication.getLoginUserId(), workStatus.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
                        SettingsStore.getInstance().setTeamworkStatus(true);

                    }
                } else {
                    FragmentPresenter presenters = (FragmentPresenter) this.presenter;
                    presenters.supportWorkStatus(workStatus.getGroupid(), ISATApplication.getLoginUserId(), workStatus.getCon_id(), true);
                    SettingsStore.getInstance().setTeamworkStatus(false);
                }
                break;
            // Same toggle as tv_luck, for the second support view.
            case R.id.tv_luck1:
                if (supportCount > 0) {
                    if (SettingsStore.getInstance().isTeamworkStatus()) {
                        FragmentPresenter presenter = (FragmentPresenter) this.presenter;
                        presenter.supportWorkStatus(workStatus.getGroupid(), ISATApplication.getLoginUserId(), workStatus.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
                        SettingsStore.getInstance().setTeamworkStatus(false);

                    } else {
                        FragmentPresenter presenters = (FragmentPresenter) this.presenter;
                        presenters.supportWorkStatus(workStatus.getGroupid(), ISATApplication.getLoginUserId(), workStatus.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
                        SettingsStore.getInstance().setTeamworkStatus(true);

                    }
                } else {
                    FragmentPresenter presenters = (FragmentPresenter) this.presenter;
                    presenters.supportWorkStatus(workStatus.getGroupid(), ISATApplication.getLoginUserId(), workStatus.getCon_id(), true);
                    SettingsStore.getInstance().setTeamworkStatus(false);
                }
                break;
        }
    }


    private void initInfoViews() {

        avatarView = (RoundedImageView) rootView.findViewById(R.id.civ_photo);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        luckView = (TextView) rootView.findViewById(R.id.tv_luck);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        luck1View = (TextView) rootView.findViewById(R.id.tv_luck1);
        luck1View.setOnClickListener(this);
        responseCountView = (TextView) rootView.findViewById(R.id.tv_message_response);

        // Horizontal strip of the post's images.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        teamworkNameView = (TextView) rootView.findViewById(R.id.tv_teamwork_name);
        teamworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_teamwork);
        teamworkLayout.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final ImageUrlAdapter adapter = new ImageUrlAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                switch (view.getId()) {
                    case R.id.civ_photo:
                        // Any image opens DispatchImageActivity with the whole image list, without
                        // the tapped position. The cast needs the list object to be Serializable
                        // at runtime, otherwise it throws ClassCastException.
                        Intent intent = new Intent(getContext(), DispatchImageActivity.class);
                        Bundle bundle1 = new Bundle();
                        workStatus.getImgList();
                        bundle1.putSerializable("list", (Serializable) workStatus.getImgList());
                        intent.putExtras(bundle1);
                        getContext().startActivity(intent);

                        break;
                }
            }


        });
        recyclerView.setAdapter(adapter);
        luckView.setOnClickListener(this);

        // Without a post, the header keeps its layout defaults and supportCount stays 0.
        if (workStatus != null) {

            int iconsize = AvatarIcons.getDoctorAvatarIcon(0, false);
            ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), avatarView, Uri.parse(workStatus.getHeadImg()), true, iconsize, iconsize);

            titleView.setText(workStatus.getNick());

            contentView.setText(workStatus.getDescdata());
            luckView.setText(String.valueOf(workStatus.getSupportNum()));
            luck1View.setText(String.valueOf(workStatus.getSupportNum()));
            responseCountView.setText(String.valueOf(workStatus.getCommentNum()));
            // The creation time is shown in its plain string form.
            timeView.setText(String.valueOf(workStatus.getTime_create()));
            adapter.setData(workStatus.getImgList());
            // Seeds the count that the support toggle and the tab Categories use.
            supportCount = workStatus.getSupportNum();
            teamworkNameView.setText(workStatus.getGroupName());
        }
    }


    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {
        // On success, the count moves by one in the direction set by the flag as already flipped
        // in onClick. Flag true means a decrement, never below 0; flag false means an increment.
        // Example: with count 0, true is sent, the flag becomes false, and the answer raises the
        // count to 1.
        switch (event.eventType) {
            case 1000:

                if (SettingsStore.getInstance().isTeamworkStatus()) {
                    //判读当前为是否有赞,若有赞,则赞 -1,反之+ 1;
                    if (supportCount > 0) {
                        --supportCount;
                        luckView.setText(String.valueOf(supportCount));
                        luck1View.setText(String.valueOf(supportCount));
                    }
                } else {
                    ++supportCount;
                    luckView.setText(String.valueOf(supportCount));
                    luck1View.setText(String.valueOf(supportCount));
                }
                // Posted sticky so CommentFragment's support view gets the new count even if it
                // subscribes later; that handler removes the sticky copy after use.
                EvluateInfo evluateInfo = new EvluateInfo();
                evluateInfo.num = supportCount;
                EventBus.getDefault().postSticky(evluateInfo);

                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    public void showCommentDialog() {
        // Opens the comment editor for this post's group and id with the logged-in user; a post
        // must be present.
        commentDialog = new CommentDialog2(getContext(), workStatus.getGroupid(), workStatus.getCon_id(), ISATApplication.getLoginUserId());
        commentDialog.showDialog(getActivity());
    }

    @Subscribe
    public void onEvent(TeamWorkEvent event) {
        // Ignores team lists requested through other presenters.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // An empty list switches this screen to its empty state.
                if (event.data.size() == 0) {
                    stateViewHelper.showEmpty();

                } else {

                    String groupName = workStatus.getGroupName();
                    // Opens TeamWorkInfoFragment for each team whose name equals the post's group
                    // name; two matches open two pages, and no match opens none.
                    for (int i = 0; i < event.data.size(); i++) {
                        if (event.data.get(i).getName().equals(groupName)) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("list", event.data.get(i));
                            IntentHelper.startCommonPageWithBundle(getContext(), TeamWorkInfoFragment.class.getName(), bundle);
                        }
                    }
                }
                break;
            // Errors go to the base fragment's error handling.
            case 1001:
                handleError(event);


        }
    }
}

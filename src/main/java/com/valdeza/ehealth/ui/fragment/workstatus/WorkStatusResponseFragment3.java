/*
 * Shows the detail page of one work-circle post. onCreate reads the TeamWorkItem passed under
 * "list" and asks the presenter for the group's posts. The WorkStatusEvent reply picks the post
 * whose con id matches, and only then binds the header views and builds the two reply tabs.
 * Tapping a like counter sends a support request and flips a flag in SettingsStore, and the
 * WorkStatusLuckEvent reply reads that flag to decide whether supportCount goes down or up.
 * Comment totals arrive as sticky Comment1Info events, and the group row asks for the team's
 * project list so the matching project page can be opened.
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
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.event.TeamWorkEvent;
import com.valdeza.ehealth.event.WorkStatusEvent;
import com.valdeza.ehealth.event.WorkStatusLuckEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.im.TeamWorkItem;
import com.valdeza.ehealth.model.entity.sign.Comment1Info;
import com.valdeza.ehealth.model.entity.sign.EvluateInfo;
import com.valdeza.ehealth.model.entity.sign.WorkStatusInfo;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ImageUrlAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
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
 * 工作详情页
 */
public class WorkStatusResponseFragment3 extends BaseFragment
		implements View.OnClickListener {
	
    /**
     * Item from the "list" argument; its group id drives the request in onCreate and its con id
     * selects the post in the WorkStatusEvent handler.
     */
    TeamWorkItem teamWorkItem;
	
	RoundedImageView avatar;

	TextView titleView;

	TextView contentView;

	TextView luckCountView;

	TextView responseCountView;

	TextView timeView;

	NoScrollViewPager viewPager;

	PagerSlidingTabStrip1 tabStrip;

	CategoryPagerAdapter2 pagerAdapter;

    /**
     * Stays null until a WorkStatusEvent supplies a post with the matching con id; the click,
     * share and dialog code reads it without a null check, except the share case.
     */
    WorkStatusInfo workStatusInfo;

	TextView luckCountTabView;

    CommentDialog2 commentDialog;

	/**
	 * Local like count, seeded from getSupportNum in initPageViews, then moved by one per
	 * WorkStatusLuckEvent success; it is also handed to both pager categories.
	 */
	int supportCount;
	
	EditText commentInput;
	
	TextView teamWorkNameView;
	
	LinearLayout teamWorkLayout;



	@Override
	public int getLayoutId() {
		return R.layout.fragment_workstatus_response;
	}

	@Override
	public BasePresenter createPresenter() {
		// Every later presenter call casts the field to FragmentPresenter, so whatever this
		// returns must be one.
		return newWorkStatusPresenter();
	}

	public FragmentPresenter newWorkStatusPresenter() {
		return new FragmentPresenter();
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Without arguments no list request is made here, so the page stays empty; views are bound
        // only later, when the reply arrives.
        Bundle data = getArguments();
        if (data != null) {
        	teamWorkItem = (TeamWorkItem) data.getParcelable("list");
			long userId = ISATApplication.getLoginUserId();
			long GroupId = Long.valueOf(teamWorkItem.getGroupId());
			((FragmentPresenter) presenter).getWorkStatusList(userId,GroupId);
        }
    }

	@Override
	public void onDestroyView() {
        super.onDestroyView();
	}

	private void initViewPager() {
		viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);

		tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
		
		commentInput = (EditText) rootView.findViewById(R.id.et_comment);
		commentInput.setOnClickListener(this);
		
		ImageView share = (ImageView) rootView.findViewById(R.id.iv_share);
		share.setOnClickListener(this);
		
		// Fixed 32dp tab width, converted to pixels for the current screen density.
		int tabWidth = DensityUtil.dp2px(getContext(), 32);

		List<Category> categories = new ArrayList<>();
		categories.add(Category.createCategory(getResources().getString(R.string.tv_total_response, workStatusInfo.getCommentNum()),
        		ISATApplication.getInstance().getString(R.string.tv_total_response), CommentFragment.class.getName(), workStatusInfo.getCon_id(), workStatusInfo.getGroupid(), supportCount));

		categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_only_doctor),
				ISATApplication.getInstance().getString(R.string.tv_only_doctor), OnlyDoctorFragment.class.getName(), workStatusInfo.getCon_id(), workStatusInfo.getGroupid(), supportCount));

		// The strip's right padding is half the width left after three tab widths and 68dp. For
		// example, on a 1080px screen at density 3, that is 1080 - (3*96 + 204) = 588, giving a
		// padding of 294.
		int screenWidth = ScreenUtil2.getScreenWidth(getContext());
		int remainWidth = screenWidth - (tabWidth * 3 + DensityUtil.dp2px(getContext(), 68));
		int paddingHor = remainWidth / 2;
		tabStrip.setTabWidth(tabWidth);
		tabStrip.setRightPadding(paddingHor);

		pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// A limit of 2 covers both reply pages, so neither fragment is destroyed when the tabs are
		// switched.
		viewPager.setOffscreenPageLimit(2);
		
		AppBarLayout appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
		// Posting defers this until the app bar has been laid out, when the CoordinatorLayout has
		// resolved its Behavior; the callback then lets the bar be dragged in all cases.
		appBar.post(new Runnable() {
			@Override
			public void run() {
				CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
				AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) p.getBehavior();
				behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
					@Override
					public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
						return true;
					}
				});
			}
		});
	}

	private void initPageViews() {
		
		// Finds and wires all header views, and fills them only when workStatusInfo is set;
		// supportCount is seeded here for initViewPager to read.
		avatar = (RoundedImageView) rootView.findViewById(R.id.civ_photo);

		titleView = (TextView) rootView.findViewById(R.id.tv_title);

		contentView = (TextView) rootView.findViewById(R.id.tv_content);

		luckCountView = (TextView) rootView.findViewById(R.id.tv_luck);
		
		timeView = (TextView) rootView.findViewById(R.id.tv_time);
		
		luckCountTabView = (TextView) rootView.findViewById(R.id.tv_luck1);
		
		centerTitleView = (TextView) rootView.findViewById(R.id.tv_center_title);

        luckCountTabView.setOnClickListener(this);
        
		responseCountView = (TextView) rootView.findViewById(R.id.tv_message_response);

		// 帖子的图片
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
		
		teamWorkNameView = (TextView) rootView.findViewById(R.id.tv_teamwork_name);
		
		teamWorkLayout = (LinearLayout) rootView.findViewById(R.id.ll_teamwork);
		teamWorkLayout.setOnClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		final ImageUrlAdapter adapter = new ImageUrlAdapter();
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {

				// Only a tap on the civ_photo view inside an item reacts, and it opens the viewer
				// with the whole image list whatever the position. The cast succeeds only if that
				// list object is Serializable.
				switch (view.getId()) {
					case R.id.civ_photo:
						Intent intent = new Intent(getContext(), DispatchImageActivity.class);
						Bundle bundle = new Bundle();
						workStatusInfo.getImgList();
						bundle.putSerializable("list", (Serializable) workStatusInfo.getImgList());
						intent.putExtras(bundle);
						getContext().startActivity(intent);
						break;
				}

			}
		});
		recyclerView.setAdapter(adapter);
		
		luckCountView.setOnClickListener(this);

		// 渲染
		if (workStatusInfo != null) {
			// 头像
			int res = AvatarIcons.getDoctorAvatarIcon(0, false);
			ImageLoader.getInstance().display(ISATApplication.getInstance(), avatar, Uri.parse(workStatusInfo.getHeadImg()), true, res, res);

			// 标题
			titleView.setText(workStatusInfo.getNick());
			
			contentView.setText(workStatusInfo.getDescdata());

			// 点赞
			luckCountView.setText(String.valueOf(workStatusInfo.getSupportNum()));
			luckCountTabView.setText(String.valueOf(workStatusInfo.getSupportNum()));
			
			// 回复
			responseCountView.setText(String.valueOf(workStatusInfo.getCommentNum()));
			
			// 时间
			timeView.setText(String.valueOf(workStatusInfo.getTime_create()));
			
			// 图片
			adapter.setImageUrls(workStatusInfo.getImgList());

            supportCount = workStatusInfo.getSupportNum();
            
            teamWorkNameView.setText(workStatusInfo.getGroupName());
		}
		
	}

	/**
	 * 评论列表
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(Comment1Info comment) {
		// Sticky, so the last posted total is delivered again on registration. The tab update
		// assumes the strip's first child is a LinearLayout whose first child is the "all replies"
		// tab TextView.
		responseCountView.setText(String.valueOf(comment.total));
		
		LinearLayout viewGroup = (LinearLayout) tabStrip.getChildAt(0);
		
		((TextView) viewGroup.getChildAt(0)).setText("全部回复("+comment.total+")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_comment: // 弹出对话框
			showCommentDialog();
			break;
		case R.id.tv_luck:
			// When the count is positive, the current flag is sent and then inverted; when it is
			// zero, true is sent and the flag is set to false. The flag written here is what the
			// WorkStatusLuckEvent handler reads.
			if(supportCount>0){
				if(SettingsStore.getInstance().isTeamworkStatus()){
					((FragmentPresenter) presenter).support(workStatusInfo.getGroupid(), workStatusInfo.getUserid(), workStatusInfo.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
					SettingsStore.getInstance().setTeamworkStatus(false);
				}else{
					((FragmentPresenter) presenter).support(workStatusInfo.getGroupid(), workStatusInfo.getUserid(), workStatusInfo.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
					SettingsStore.getInstance().setTeamworkStatus(true);
				}
			}else{
				((FragmentPresenter) presenter).support(workStatusInfo.getGroupid(), workStatusInfo.getUserid(), workStatusInfo.getCon_id(), true);
				SettingsStore.getInstance().setTeamworkStatus(false);
			}
			break;
        // Same toggle as tv_luck, for the like counter shown beside the tabs.
        case R.id.tv_luck1:
			if(supportCount>0){
				if(SettingsStore.getInstance().isTeamworkStatus()){
					((FragmentPresenter) presenter).support(workStatusInfo.getGroupid(), workStatusInfo.getUserid(), workStatusInfo.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
					SettingsStore.getInstance().setTeamworkStatus(false);
				}else{
					((FragmentPresenter) presenter).support(workStatusInfo.getGroupid(), workStatusInfo.getUserid(), workStatusInfo.getCon_id(), SettingsStore.getInstance().isTeamworkStatus());
					SettingsStore.getInstance().setTeamworkStatus(true);
				}
			}else{
				((FragmentPresenter) presenter).support(workStatusInfo.getGroupid(), workStatusInfo.getUserid(), workStatusInfo.getCon_id(), true);
				SettingsStore.getInstance().setTeamworkStatus(false);
			}
			break;

		case R.id.iv_share:
			
			// The share dialog needs the post's text and ids, so nothing is shown before the post
			// has loaded.
			if (workStatusInfo == null) return;
            new ShareDialogPlain(106,
                    getActivity(),
            		"有一篇好的帖子分享给你",
                    WebUtils.truncateText(workStatusInfo.getDescdata()),
                    DoctorIconHelper.getDoctorIconResId(),
            		WebUtils.getTopicUrl(workStatusInfo.getGroupid(), workStatusInfo.getCon_id()),
                    true)
                    .showAtBottom();
			break;
			
		case R.id.ll_teamwork:
			
			// 请求项目列表
        	long userId = ISATApplication.getLoginUserId();
            // The team id comes from the logged-in user's orgId; the reply is handled by the
            // TeamWorkEvent handler.
            long teamId = ISATApplication.getUserInfo().orgId;
            ((FragmentPresenter) presenter).getTeamWorkList(userId, teamId);
			
			break;
			
		}
	}

	@Subscribe
	public void onEvent(WorkStatusLuckEvent event) {

		// This handler has no presenter check, unlike the WorkStatusEvent and TeamWorkEvent
		// handlers, so every posted WorkStatusLuckEvent updates this page.
		switch (event.eventType) {

			case 1000:
			   
			    // 更新点赞个数
				if (SettingsStore.getInstance().isTeamworkStatus()) {
					// The flag was already flipped by onClick. For example, with a count of 5 and
					// the flag false, the click sends false and sets the flag true, so the reply
					// takes this branch and shows 4. From 0, the flag ends up false and the count
					// rises to 1.
					if(supportCount>0){
						supportCount--;
						luckCountView.setText(String.valueOf(supportCount));
		                luckCountTabView.setText(String.valueOf(supportCount));
					}
				} else {
					supportCount++;
					luckCountView.setText(String.valueOf(supportCount));
					luckCountTabView.setText(String.valueOf(supportCount));
				}
				
				// The new count is republished as a sticky EvluateInfo so subscribers that
				// register later still receive the latest value.
				EvluateInfo evluate = new EvluateInfo();
				evluate.num = supportCount;
				EventBus.getDefault().postSticky(evluate);
				break;
	
			case 1001:
				handleError(event);
				break;
		}

	}
	
	@Subscribe
	public void onEvent(WorkStatusEvent event) {
		
		// Compares by identity so replies requested by other fragments' presenters are ignored.
		if (event.presenter != this.presenter) return;
		
		switch (event.eventType) {
	
			case 1000:
				
			// 获取工作圈详情
				List<WorkStatusInfo> workStatusInfos = event.data;
				if(workStatusInfos!=null&&workStatusInfos.size()>0){
					// Scans every post and keeps the last one whose con id equals the item's; if
					// none matches, workStatusInfo keeps its earlier value and nothing is built.
					for(int i=0;i<workStatusInfos.size();i++){
						if(workStatusInfos.get(i).getCon_id()==Long.valueOf(teamWorkItem.getConId()))
			    		workStatusInfo = workStatusInfos.get(i);
					}
				}
				// initPageViews must run before initViewPager, because it sets supportCount and
				// centerTitleView, and the pager categories read supportCount.
				if(workStatusInfo!=null){
			    	initPageViews();
			    	initViewPager();
			    	centerTitleView.setText(workStatusInfo.getGroupName());
				}
                break;

			case 1001:
				handleError(event);
				break;
		}
		
	}
	
	public void showCommentDialog() {
        // The dialog is created with the post's group id, con id and the logged-in user id, and a
        // new dialog replaces the field on every tap.
        commentDialog = new CommentDialog2(getContext(), workStatusInfo.getGroupid(), workStatusInfo.getCon_id(), ISATApplication.getLoginUserId());
        commentDialog.show(getActivity());
    }
	
	@Subscribe
	public void onEvent(TeamWorkEvent event) {
		
		if (event.presenter != this.presenter) return;
		
		switch (event.eventType) {
	
			case 1000:
				
			// 显示项目列表信息
				if(event.data.size()==0){
					stateViewHelper.showEmpty();
				}else{
				for(int i=0;i<event.data.size();i++){
					// Projects are matched by name against the post's group name, and each match
					// opens its own TeamWorkInfoFragment page with that project under "list".
					if(event.data.get(i).getName().equals(workStatusInfo.getGroupName())){// 跳转
						 Bundle bundle = new Bundle();
				            bundle.putParcelable("list", event.data.get(i));
				            IntentHelper.startCommonPageWithBundle(this.getContext(), TeamWorkInfoFragment.class.getName(), bundle);
					}
				}
				}
	        
				
				
				break;
	
			case 1001:
				handleError(event);
				break;
		}

	}
}

/*
 * Shows one team discussion post passed in as an InviteAnswerList, then lists its replies in two
 * tabs below it. onCreate reads the post from the arguments, and initViews must run bindViews and
 * then setupTabs. bindViews fills the header: avatar, title, HTML body with inline images, counts
 * and time. It also sets supportNum, which setupTabs then passes to both tab pages. Share,
 * comment, support, delete and team clicks become presenter calls or new pages. Their results
 * arrive as EventBus events, and those handlers update counts, open team pages, or post a sticky
 * InviteAnswerEvent so other screens refresh.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.event.InviteAnswerEvent;
import com.valdeza.ehealth.event.TeamWork1Event;
import com.valdeza.ehealth.event.WorkStatusLuck1Event;
import com.valdeza.ehealth.event.WorkStatusLuckEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.sign.Comment1Info;
import com.valdeza.ehealth.model.entity.work.InviteAnswerList;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.ehealth.ui.adapter.ImageUrlAdapter;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.MyTagHandler;
import com.valdeza.ehealth.ui.widget.RoundedImageView;
import com.valdeza.ehealth.ui.widget.dialog.CommentDialog2;
import com.valdeza.ehealth.ui.widget.dialog.DeleteConfirmDialog;
import com.valdeza.ehealth.ui.widget.dialog.ShareDialogPlain;
import com.valdeza.ehealth.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.ehealth.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.DoctorIconHelper;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ScreenUtil2;
import com.valdeza.ehealth.util.WebUtils;
import com.valdeza.lib.util.ToastUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作状态 邀请请回复界面
 */
public class WorkStatusResponseFragment extends BaseFragment implements View.OnClickListener{
    RoundedImageView avatarView;
    TextView titleText;
    TextView contentText;
    TextView luckText;
    TextView timeText;
    NoScrollViewPager viewPager;
    CategoryPagerAdapter2 pagerAdapter;
    PagerSlidingTabStrip1 tabLayout;
    TextView rightText;
    TextView leftText;
    TextView responseCountText;
    /**
     * The post taken from the "list" argument and read by the header, the tabs, sharing and every
     * action; it stays null when there are no arguments.
     */
    InviteAnswerList answerList;
    CommentDialog2 commentDialog;
    EditText commentInput;
    ImageView shareView;
    ImageView deleteView;
    /**
     * Parsed from the post's support count in bindViews, and handed unchanged to both tab
     * categories.
     */
    int supportNum;
    TextView luck1Text;
    TextView teamworkNameText;
    TextView questionTitleText;
    TextView supportText;
    TextView doctorCommentText;
    LinearLayout teamworkLayout;
    TextView backText;
    @Override
    public BasePresenter createPresenter() {
        return createWorkStatusPresenter();
    }

    @Override
    public String getTitle() {
        // The group name of the post, or null until the argument has been read.
        if(answerList!=null){
            return answerList.getGroupName();
        }
        return null;
    }

    public FragmentPresenter createWorkStatusPresenter(){
        return new FragmentPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            SettingsStore.getInstance().getUserId();
            // The post must be stored under "list" as a Parcelable.
            answerList = (InviteAnswerList)bundle.getParcelable("list");
            Log.v("1","1");
            }
        }


    @Override
    public void initViews() {
        // Order matters: bindViews sets supportNum before setupTabs builds the categories from it.
        bindViews();
        setupTabs();;
        super.initViews();
    }


    /**
     * Needs answerList to be non-null, because getConId and getGroupid are read here without a
     * check.
     */
    private void setupTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        commentInput =(EditText)rootView.findViewById(R.id.et_comment);
        shareView = (ImageView)rootView.findViewById(R.id.iv_bottom_share);
        deleteView = (ImageView)rootView.findViewById(R.id.iv_work_delete);
        deleteView.setOnClickListener(this);
        rightText=(TextView)rootView.findViewById(R.id.tv_right);
        rightText.setOnClickListener(this);
        leftText=(TextView)rootView.findViewById(R.id.tv_left);
        leftText.setOnClickListener(this);

        shareView.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        ImageView share = (ImageView)rootView.findViewById(R.id.iv_share);
        share.setOnClickListener(this);

        int dps = DensityUtil.dp2px(getContext(), 32.0F);
        List<Category> categories = new ArrayList<>();
        // The comment count is a string parsed with Integer.valueOf, so it must be numeric; a null
        // count makes the first tab read with 0.
        if(answerList.getCommentNum()!=null){
            categories.add(Category.createCategory(getResources().getString(R.string.tv_total_response, Integer.valueOf(answerList.getCommentNum())), ISATApplication.getInstance().getString(R.string.tv_total_response), CommentFragment.class.getName(), Long.valueOf(answerList.getConId()),
                    Long.valueOf(answerList.getGroupid()),supportNum));
        }else {
            categories.add(Category.createCategory(getResources().getString(R.string.tv_total_response, 0), ISATApplication.getInstance().getString(R.string.tv_total_response), CommentFragment.class.getName(),Long.valueOf(answerList.getConId()),
                    Long.valueOf(answerList.getGroupid()),supportNum));
        }

        // The second tab lists only doctors' replies for the same post and group ids.
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_only_doctor), ISATApplication.getInstance().getString(R.string.tv_only_doctor),OnlyDoctorFragment.class.getName(),Long.valueOf(answerList.getConId()),
                Long.valueOf(answerList.getGroupid()),supportNum));
        int padding = (ScreenUtil2.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), dps * 3 + 68)) / 2;
        tabLayout.setTabWidth(dps);
        tabLayout.setTabPaddingLeftRight(18);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // With two pages, a limit of 2 keeps both child fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBar = (AppBarLayout)rootView.findViewById(R.id.appbar);
        // The post runs after layout, when the CoordinatorLayout behavior is attached. The
        // callback always returns true, which lets the app bar be dragged by touches that start on
        // it.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                //要改变appBar实现的效果，需要通过CoordinatorLayout.Behavior接口实现
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }




    private void bindViews(){
        avatarView = (RoundedImageView)rootView.findViewById(R.id.civ_photo);
        titleText = (TextView)rootView.findViewById(R.id.tv_title);
        contentText = (TextView)rootView.findViewById(R.id.tv_content);
        luckText = (TextView)rootView.findViewById(R.id.tv_luck);
        timeText = (TextView)rootView.findViewById(R.id.tv_time);
        luck1Text = (TextView)rootView.findViewById(R.id.tv_luck1);
        luck1Text.setOnClickListener(this);
        responseCountText =(TextView)rootView.findViewById(R.id.tv_message_response);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        teamworkNameText = (TextView)rootView.findViewById(R.id.tv_teamwork_name);
        teamworkLayout = (LinearLayout)rootView.findViewById(R.id.ll_teamwork);
        teamworkLayout.setOnClickListener(this);
        questionTitleText = (TextView)rootView.findViewById(R.id.tv_question_title);

        supportText =(TextView)rootView.findViewById(R.id.tv_luck3);
        supportText.setOnClickListener(this);
        doctorCommentText =(TextView)rootView.findViewById(R.id.tv_look1);
        backText = (TextView)rootView.findViewById(R.id.tv_backreturn);
        backText.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        final ImageUrlAdapter imageAdapter = new ImageUrlAdapter();
        imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // Only a tap on the photo view inside an item opens the viewer, and it receives
                // the post's whole image list serialized under "list", not just the tapped image.
                if (v.getId() == R.id.civ_photo) {
                    Intent intent = new Intent(getContext(), DispatchImageActivity.class);
                    Bundle bundles = new Bundle();
                    answerList.getImgList();
                    bundles.putSerializable("list", (Serializable)answerList.getImgList());
                    intent.putExtras(bundles);
                    getContext().startActivity(intent);

                }
            }
        });
        recyclerView.setAdapter(imageAdapter);

        luckText .setOnClickListener(this);
        if (answerList != null) {
            // The same default doctor icon serves as both placeholder and error image.
            int avatarDefault = AvatarIcons.getDoctorAvatarIcon(0,false);
            // With a user image URL, the user's avatar and name are shown. Otherwise the group
            // image (Uri.EMPTY when null) and the group name are used. With no user at all,
            // neither is set.
            if(answerList.getUser()!=null){
                if(answerList.getUser().getImgUrl()!=null){
                    ImageLoader.getInstance().load(ISATApplication.getInstance(),avatarView,Uri.parse(answerList.getUser().getImgUrl()),true,avatarDefault,avatarDefault);
                    if(answerList.getUser().getUserName()!=null){
                        titleText.setText(answerList.getUser().getUserName());
                    }
                }else {
                    ImageLoader.getInstance().load(ISATApplication.getInstance(),avatarView,answerList.getGroupImg() == null ? Uri.EMPTY : Uri.parse(answerList.getGroupImg()),true,avatarDefault,avatarDefault);
                    titleText.setText(answerList.getGroupName());
                }
            }
            // The body is HTML; img tags go through HtmlImageGetter, which loads them later, and
            // LinkMovementMethod makes links tappable.
            contentText.setText(Html.fromHtml(answerList.getDescdata(),
                    new HtmlImageGetter(contentText,getContext()),new MyTagHandler(getContext())));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            luckText.setText(String.valueOf(answerList.getSupportNum()));
            luck1Text.setText(String.valueOf(answerList.getSupportNum()));
            responseCountText.setText(String.valueOf(answerList.getCommentNum()));

            String dateString =answerList.getTimeCreate();

            // The creation time must match yyyy-MM-dd HH:mm:ss; if it fails to parse, the trace is
            // printed and the time view keeps its layout text.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try{
                Date timeCreate = df.parse(dateString);

                timeText.setText(DateUtil.formatDate(timeCreate));
            }catch (ParseException e){
                e.printStackTrace();
            }
            // The adapter only gets image URLs when the list is non-empty, so a post without
            // images shows an empty strip.
            if(answerList.getImgList()!=null&&answerList.getImgList().size()>0){
                imageAdapter.setImageUrls(answerList.getImgList());
            }
            if(answerList.getSupportNum()!=null){
                supportNum = Integer.valueOf(answerList.getSupportNum());
            }


            //团队名称
            teamworkNameText.setText(answerList.getGroupName());
            ///讨论问题
            if(answerList.getTitle()!=null){
                questionTitleText.setText(answerList.getTitle());
            }
            // A missing support count is shown as 0.
            if(answerList.getSupportNum()==null){
                supportText.setText(String.valueOf(0)+"");
            }else {
                supportText.setText(answerList.getSupportNum()+"");
            }
            // The doctor comment count is hidden when missing, and shown with its value otherwise.
            if(answerList.getDoctorCommentNum()==null){
                doctorCommentText.setText(String.valueOf(0)+"");
                doctorCommentText.setVisibility(View.GONE);
            }else {
                doctorCommentText.setVisibility(View.VISIBLE);
                doctorCommentText.setText(answerList.getDoctorCommentNum()+"");
            }
        }
    }



    /**
     * Sticky delivery on the main thread means a total posted before this fragment registered
     * still reaches it. The handler rewrites the first tab's title with that total. It walks the
     * strip's first child, which holds the tabs, and then that container's first child, the first
     * tab's TextView.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(Comment1Info event) {
        // Covers an event that arrives before setupTabs has assigned tabLayout.
        if(tabLayout==null&& rootView!=null){
            tabLayout = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        }
        if(rootView!=null){
            LinearLayout linearLayout = ((LinearLayout) tabLayout.getChildAt(0));
            TextView textView =(TextView)linearLayout.getChildAt(0);
            textView.setText(getString(R.string.tv_total_response, event.total));
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workstatus_response2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_comment:
                showCommentDialog();
                break;

            case R.id.iv_bottom_share:
                // The three share ids build the same dialog from the truncated body and a topic
                // URL made from the group and post ids.
                if(answerList == null) return;
                ShareDialogPlain shareDialog = new ShareDialogPlain(106, getActivity(),
                        "有一篇好的帖子分享给你", WebUtils.truncateText(answerList.getDescdata()), DoctorIconHelper.getDoctorIconResId()
                        , WebUtils.getTopicUrl(Long.valueOf(answerList.getGroupid()), Long.valueOf(answerList.getConId())), true);
                shareDialog.showAtBottom();
                break;
            case R.id.iv_share:
                if(answerList == null) return;
                shareDialog = new ShareDialogPlain(106, getActivity(),
                        "有一篇好的帖子分享给你", WebUtils.truncateText(answerList.getDescdata()), DoctorIconHelper.getDoctorIconResId()
                        , WebUtils.getTopicUrl(Long.valueOf(answerList.getGroupid()), Long.valueOf(answerList.getConId())), true);
                shareDialog.showAtBottom();

                break;
            case R.id.iv_work_delete:
                // The confirm dialog gets this fragment as its click listener.
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(getContext(),this);
                deleteConfirmDialog.show();
                break;
            case R.id.tv_right:
                Bundle bundle2 = new Bundle();
                // Opens ReferPublishFragment with the post id and the current user id.
                bundle2.putLong("", Long.valueOf(answerList.getConId()));
                bundle2.putLong("userid", Long.valueOf(SettingsStore.getInstance().getUserId()));
                IntentHelper.startCommonPageWithBundle(getContext(), ReferPublishFragment.class.getName(), bundle2);
                break;
            case R.id.tv_left:
                Bundle bundle3 = new Bundle();
                // Opens the team info page for the post's group.
                bundle3.putLong("groupid", Long.valueOf(answerList.getGroupid()));
                IntentHelper.startCommonPageWithBundle(getContext(), TeamInfoFragment.class.getName(), bundle3);
                break;
            case R.id.tv_share:
                if(answerList == null) return;
                shareDialog = new ShareDialogPlain(106, getActivity(),
                        "有一篇好的帖子分享给你", WebUtils.truncateText(answerList.getDescdata()), DoctorIconHelper.getDoctorIconResId()
                        , WebUtils.getTopicUrl(Long.valueOf(answerList.getGroupid()), Long.valueOf(answerList.getConId())), true);
                shareDialog.showAtBottom();
                break;
            // The support request carries the author's id, the post id and 0L; the new count comes
            // back in WorkStatusLuck1Event.
            case R.id.tv_luck3:

                    ((FragmentPresenter)presenter).supportPost(Long.valueOf(answerList.getUserid()),Long.valueOf(answerList.getConId()),0L);

                break;
            case R.id.ll_teamwork:
                    // Asks for the teams of the login user in the expert's organisation;
                    // TeamWork1Event then opens the team matching this post.
                    long id = ISATApplication.getLoginUserId();
                long orgId = ISATApplication.getExpertDetail().orgId;
                ((FragmentPresenter)presenter).requestTeamWork( id,orgId);
                break;
            case R.id.tv_backreturn:
                closePage();
                break;
            // A delete is sent only when the post has a user; both branches pass the same post id
            // and current user id.
            case R.id.tv_menu1:
                dismissMenu();
                if (answerList.getUser() != null) {
                    if (SettingsStore.getInstance().getUserId().endsWith(answerList.getUserid())) {
                        ((FragmentPresenter)presenter).deletePost( answerList.getConId(), SettingsStore.getInstance().getUserId());
                        break;
                    } else if (answerList.getUserid() != null) {
                        ((FragmentPresenter)presenter). deletePost(answerList.getConId(), SettingsStore.getInstance().getUserId());
                    }
                }
                break;
            default:
                break;
        }
    }
    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {
        // Unlike the other handlers, this one does not check event.presenter, so a matching event
        // from any presenter is handled. On success it posts a sticky InviteAnswerEvent(1002)
        // before closing the page, so a screen that registers afterwards still receives it.
        switch (event.eventType) {
            case 1000:
                hideLoading();
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));
                    closePage();
                break;
            case 1001:
                hideLoading();
                ToastUtil.show(getActivity(),"");
                break;
            default:
                break;

        }
    }
    @Subscribe
    public void onEvent(WorkStatusLuck1Event event) {
        switch (event.eventType) {
            case 1000:
                //点赞数量
                if(event.data!=null){
                    supportText.setText(event.data+"");
                }
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;

        }
    }
    public void showCommentDialog() {
        // A new dialog is built on each tap, keyed by group id, post id and login user id.
        commentDialog = new CommentDialog2(getContext(),Long.valueOf(answerList.getGroupid()), Long.valueOf(answerList.getConId()),ISATApplication.getLoginUserId());
        commentDialog.show(getActivity());
    }
    @Subscribe
    public void onEvent(TeamWork1Event event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // An empty team list shows the empty state. Otherwise every team whose name equals
                // the post's group name opens its own TeamWorkGroupFragment page, so duplicate
                // names open several pages and no match opens none.
                if(event.data.size()==0){
                    stateView.showEmpty();
                }else {
                    String nameText = answerList.getGroupName();
                    for(int i =0 ;i<event.data.size();i++){
                        if(event.data.get(i).getGname().equals(nameText)){
                            Bundle bundle8= new Bundle();
                            bundle8.putParcelable("list",event.data.get(i));
                            IntentHelper.startCommonPageWithBundle(getContext(),TeamWorkGroupFragment.class.getName(),bundle8);
                        }
                    }
                }

                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;

        }
    }

    /**
     * Supplies inline images to Html.fromHtml, which asks for each Drawable synchronously while
     * the image arrives later.
     */
    public class HtmlImageGetter implements Html.ImageGetter {
        private final Context context;
        private TextView textView;
        public HtmlImageGetter(TextView textView, Context context) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String url) {
            // The empty LevelListDrawable is returned at once as a holder; it draws nothing until
            // Glide adds the bitmap as level 1.
            final LevelListDrawable levelDrawable = new LevelListDrawable();
            com.bumptech.glide.Glide.with(WorkStatusResponseFragment.this.getContext()).load(url).asBitmap().into(new  com.bumptech.glide.request.target.SimpleTarget(){

                @Override
                public void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation cVar) {
                    final Bitmap bitmap = (Bitmap) o;
                    showBitmap(bitmap, cVar);
                }

                public void showBitmap(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> anim) {
                    if(bitmap != null){
                        // 屏幕宽度
                        final int picWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                        final int picHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                        // The image is scaled to a third of the screen width, keeping its aspect
                        // ratio with integer division; for example, a 1080-wide screen and a
                        // 600x400 bitmap give 360 by 360*400/600 = 240.
                        int width = picWidth / 3;
                        int height = width * bitmap.getHeight() / bitmap.getWidth();
                        // 创建drawable
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        // 添加一个等级 用来显示 设置的drawable
                        levelDrawable.addLevel(1, 1, bd);
                        // The bounds go on the holder that the text already references, not on the
                        // inner drawable.
                        levelDrawable.setBounds(0, 0, width, height);
                        // 显示这个等级
                        levelDrawable.setLevel(1);
                        // 刷新textview 不然不显示击
                        textView.invalidate();
                        // Setting the same text again makes the TextView lay out its spans with
                        // the new bounds; invalidate alone would only redraw at the old size.
                        textView.setText(textView.getText());
                    }
                }
            });
            return levelDrawable;
        }
    }
}

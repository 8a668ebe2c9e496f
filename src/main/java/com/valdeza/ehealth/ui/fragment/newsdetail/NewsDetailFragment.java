/*
 * Shows one news item: onCreate asks NewsDetailPresenter for the news by userId, and the presenter
 * reports back through the EventCallback methods onSuccess and onFailure. The page is built only
 * after a NewsInfoEvent carrying a non-zero newsId arrives. initPageViews then wires the bottom
 * bar and a RecyclerView whose NewsAdapter is wrapped in a LoadMoreAdapter, and later stat,
 * comment, collect and focus results update those adapters. Video news gets an ExoPlayer that is
 * released in onStop and onDestroyView and rebuilt in onResume at the saved window and position.
 * EventBus subscriptions keep comment and focus state in step with events posted elsewhere.
 */
package com.valdeza.ehealth.ui.fragment.newsdetail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.BusiEvent;
import com.valdeza.ehealth.event.CommentBusiEvent;
import com.valdeza.ehealth.event.CommentListEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.NewsInfoEvent;
import com.valdeza.ehealth.event.NewsListEvent;
import com.valdeza.ehealth.event.NewsStatEvent;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.news.Comment;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.model.entity.news.OrgInfo;
import com.valdeza.ehealth.model.entity.news.Publisher;
import com.valdeza.ehealth.model.entity.news.ResInfo;
import com.valdeza.ehealth.model.entity.news.Tag;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.NewsAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.NewsDetailPresenter;
import com.valdeza.ehealth.ui.activity.ISatCommonActivity;
import com.valdeza.ehealth.ui.widget.badgeview.QBadgeView;
import com.valdeza.ehealth.ui.widget.dialog.CommentDialog;
import com.valdeza.ehealth.ui.widget.dialog.ShareDialog2;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DoctorIconHelper;
import com.valdeza.ehealth.util.IconToastUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.WebUtils;
import com.valdeza.lib.screen.ScreenUtil;
import com.valdeza.lib.toast.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class NewsDetailFragment extends BaseFragment implements View.OnClickListener, EventCallback, TagFlowLayout.OnTagClickListener {

    /**
     * Height of the portrait video area, 60% of the screen width rounded. It is set once in
     * onCreate and restored when leaving full screen.
     */
    int videoHeight;

    /**
     * Last comment total shown in the badge; onEvent(CommentBusiEvent) adds one per new comment
     * and redraws the badge from it.
     */
    long commentCount;

    /**
     * When non-empty, the page switches into send mode: the bottom bar is hidden and tv_send
     * shares the news to this account through shareNewsToIm.
     */
    String account;
    /**
     * Read from the arguments and passed to loadNewsInfo both in onCreate and in onLoadRetry.
     */
    long userId;
    //评论框
    CommentDialog commentDialog;

    View videoView;
    ProgressBar progressBar;
    ImageView backView, videoShareView;
    ImageView fullScreenView;
    RelativeLayout contentLayout;

    /**
     * Null until a NewsInfoEvent with a non-zero newsId arrives; most handlers return early while
     * it is null.
     */
    News news;
    /**
     * Collect state from the stat or collect results. 1 means collected, which selects collectView
     * and makes the next tap send 0.
     */
    long favStatus;
    /**
     * Focus state of the publisher, updated from stat results, focus results and the bus; it is
     * also handed to the publisher page.
     */
    long focusStatus;
    View newsLine;


    RecyclerView recyclerView;
    NewsAdapter newsAdapter;

    ImageView collectView, commentListView, shareView;
    /**
     * Shared retry action for the comment footer. It clears itself while a load runs, so a second
     * tap cannot start a parallel request. onSuccess and onFailure put it back after a
     * CommentListEvent.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMoreAdapter.showLoading();
            loadMoreAdapter.setRetryListener(null);
            loadComments();
        }
    };
    LoadMoreAdapter loadMoreAdapter;
    EditText commentEdit;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: a 1080 px wide screen gives Math.round(648.0f) = 648 px. Without arguments no
        // news is requested and the page stays unbuilt.
        videoHeight = Math.round(ScreenUtil.getScreenWidth(getActivity()) * 0.6f);
        Bundle args = getArguments();
        if (args != null) {
            account = args.getString("account");
            userId = args.getLong("userId");
            ((NewsDetailPresenter) presenter).loadNewsInfo(userId);
        }
    }

    public NewsDetailPresenter newPresenter() {
        return new NewsDetailPresenter(this);
    }


    /**
     * Routes an outside share request through the bottom share button, so it gets the same null
     * and status checks as a tap. It does nothing before initPageViews has found that button.
     */
    @Override
    public void clickShare() {
        if (shareView != null) {
            shareView.performClick();
        }
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
    }

    private void initPageViews() {
        // In this class initPageViews is called only from onSuccess, after a NewsInfoEvent with a
        // non-zero newsId. Until then collectView, newsAdapter, loadMoreAdapter and contentLayout
        // stay null.
        if(news == null){
            return;
        }
        collectView = (ImageView) rootView.findViewById(R.id.iv_collect);
        commentListView = (ImageView) rootView.findViewById(R.id.iv_comment_list);
        shareView = (ImageView) rootView.findViewById(R.id.iv_bottom_share);
        collectView.setOnClickListener(this);
        commentListView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
        commentEdit.setOnClickListener(this);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.re_content);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The item list and the header item come from the presenter, and newsStyle is passed in
        // for the news layout. The RecyclerView shows the LoadMoreAdapter wrapper, so footer
        // states go through loadMoreAdapter while content changes go through newsAdapter.
        newsAdapter = new NewsAdapter(((NewsDetailPresenter) presenter).createItemList(getActivity()), news.newsStyle, ((NewsDetailPresenter) presenter).buildNewsItem(news), this);
        loadMoreAdapter = new LoadMoreAdapter(newsAdapter, recyclerView);
        loadMoreAdapter.setRetryListener(retryListener);
        recyclerView.setAdapter(loadMoreAdapter);

        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {

                // Publisher area: the author is used for author-published news and the
                // organisation for organisation-published news. Any other case opens the publisher
                // page with a null publisher.
                if (view.getId() == R.id.iv_health_icon || view.getId() == R.id.lin_middle) {
                    Publisher publisher = news.authorObj;
                    OrgInfo orgInfo = news.orgObj;

                    // 1015101: 作者发布，1015102: 机构发布
                    if (publisher != null && news.getSrcType() == 1015101L) {

                    } else if (orgInfo != null && news.getSrcType() == 1015102L) {
                        publisher = orgInfo;
                    } else {
                        publisher = null;
                    }
                    openPublisherPage(publisher);
                } else if (view.getId() == R.id.lin_health_number) {
                    // Here the publisher comes from the tapped view's tag rather than from the
                    // news.
                    AuthorInfo authorInfo = (AuthorInfo) view.getTag();
                    openPublisherPage(authorInfo);
                } else if (view.getId() == R.id.tv_up_number || view.getId() == R.id.tv_fabulous) {
                    // Praise and dislike update the news and the adapter first, then submit, so
                    // the UI does not wait for the server result.
                    news.praiseStatus = 1013101L;
                    newsAdapter.setPraiseState(true);
                    ((NewsDetailPresenter) presenter).submitBusiStatus(1013101L, 1000100108L, news.newsId, 1L);
                } else if (view.getId() == R.id.tv_down_number || view.getId() == R.id.tv_dont_like) {
                    news.praiseStatus = 1013102L;
                    newsAdapter.setPraiseState(false);
                    ((NewsDetailPresenter) presenter).submitBusiStatus(1013102L, 1000100108L, news.newsId, 1L);
                } else if (view.getId() == R.id.btn_focus) {
                    // The button's label decides the direction: while it reads add_focus the
                    // request sends 1, otherwise 0. With no matching publisher the request goes
                    // out with id 0 and type 0.
                    TextView textView = (TextView) view;
                    Publisher publisher = null;
                    if (news.getSrcType() == 1015101L && news.authorObj != null) {
                        publisher = news.authorObj;
                    } else if (news.getSrcType() == 1015102L && news.orgObj != null) {
                        publisher = news.orgObj;
                    }
                    long publishId = 0;
                    long busiType = 0;
                    if (publisher != null) {
                        publishId = publisher.getPublishId();
                        busiType = publisher.getBusiType();
                    }
                    if (textView.getText().toString().equals(getString(R.string.add_focus))) {
                        ((NewsDetailPresenter) presenter).submitBusiStatus(1014102L, busiType, publishId, 1L);
                    } else {
                        ((NewsDetailPresenter) presenter).submitBusiStatus(1014102L, busiType, publishId, 0L);
                    }
                } else if (newsAdapter.getItemViewType(position) == 8) {

                    // Items of view type 8 carry their own news, which shadows the field here and
                    // opens in NewsContentFragment.
                    News news = newsAdapter.getItem(position).news;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("news", news);
                    IntentHelper.startCommonPageWithBundle(getContext(), NewsContentFragment.class.getName(), bundle);
                } else if (newsAdapter.getItemViewType(position) == 9) {
                    Comment comment = newsAdapter.getItem(position).comment;
                    // Thumb-up on a comment raises its count and marks it liked before submitting,
                    // e.g. numGood 3 shows 4 at once. The comment object is passed along with the
                    // request.
                    if (view.getId() == R.id.tv_thumb_number) {
                        comment.numGood = comment.numGood + 1;
                        comment.fabulous = true;
                        newsAdapter.notifyDataSetChanged();
                        ((NewsDetailPresenter) presenter).submitCommentPraise(1013101L, 1000100111L, comment.commentId, 1L, comment);
                    }
                    if (view.getId() == R.id.iv_reply) {
                        UserInfo userInfo = comment.userSendObj;
                        // A reply to the logged-in user's own comment is ignored; otherwise the
                        // dialog hints with that user's nickname.
                        if (userInfo.userId == ISATApplication.getLoginUserId()) {
                            return;
                        }
                        showCommentDialog(userInfo.nickName, userInfo);
                    }
                }
            }
        });

        // 1012106: 视频资讯
        rootView.findViewById(R.id.lin_top).setVisibility(news.newsStyle == 1012106 ? View.GONE : View.VISIBLE);

        // Video news (style 1012106) hides the text header and inflates the player instead.
        if (news.newsStyle == 1012106) {
            initVideo();
        }
        showCommentCount(news.numComment);
        sendView = (TextView) rootView.findViewById(R.id.tv_send);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.lin_bottom);
        newsLine = rootView.findViewById(R.id.news_line);

        // In send mode newsLine's layout rule is changed so it sits directly above tv_send once
        // lin_bottom is gone.
        if (!TextUtils.isEmpty(account)) {
            bottomLayout.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            // 通过layout_above将newsLine放置于sendView之上
            ((RelativeLayout.LayoutParams) newsLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.tv_send);
            sendView.setOnClickListener(this);
        }
    }

    /**
     * Stores the total, then binds a red badge to the comment list icon only when the count is
     * above zero. A count of 0 or less adds no badge. Each call builds a new QBadgeView for the
     * same icon.
     */
    private void showCommentCount(long count) {
        this.commentCount = count;
        if (count > 0) {
            new QBadgeView(getContext()).bindTarget(commentListView).setBadgeText(String.valueOf(count)).setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red)).setBadgeTextSize(8.0F, true).setBadgePadding(2.0F, true).setGravityOffset(0.0F, 1.0F, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false);
        }
    }

    LinearLayout bottomLayout;
    TextView sendView;

    @Override
    public void onDestroyView() {
        // Releases the player as onStop does; a second release does nothing because releasePlayer
        // sets player to null.
        super.onDestroyView();
        releasePlayer();
    }

    private void openPublisherPage(Publisher publisher) {
        // The publisher may be null. The current focusStatus is passed as status so the page opens
        // with the same follow state.
        Bundle bundle = new Bundle();
        bundle.putParcelable("publisher", publisher);
        bundle.putLong("status", focusStatus);
        IntentHelper.startCommonPageWithBundle(getContext(), HealthNumberDetailFragment.class.getName(), bundle);
    }

    /**
     * Repeats the news request from onCreate with the stored userId.
     */
    @Override
    public void onLoadRetry(){
        ((NewsDetailPresenter) presenter).loadNewsInfo(userId);
    }

    /**
     * Asks for comments of the current news, passing false unchanged to the presenter. Does
     * nothing before the news has loaded.
     */
    public void loadComments() {
        if(news == null){
            return;
        }
        ((NewsDetailPresenter) presenter).loadComments(news.newsId, false);
    }

    /**
     * playWhenReady is set and the resume position cleared, so the first playVideo prepares from
     * the start and plays at once. The ViewStub is replaced by its inflated layout, whose height
     * becomes videoHeight before the player views are looked up inside it.
     */
    private void initVideo() {
        playWhenReady = true;
        resetPlaybackState();
        videoView = ((ViewStub) rootView.findViewById(R.id.viewStub_video)).inflate();
        videoView.getLayoutParams().height = videoHeight;

        fullScreenView = (ImageView) videoView.findViewById(R.id.iv_full_screen);
        backView = (ImageView) videoView.findViewById(R.id.iv_back);
        videoShareView = (ImageView) videoView.findViewById(R.id.iv_share);

        progressBar = (ProgressBar) videoView.findViewById(R.id.videoProgress);
        playerView = (SimpleExoPlayerView) videoView.findViewById(R.id.simple_player_view);
        // Without a video resource videoUrl stays null and playVideo is not called here; onResume
        // then stops at the empty check.
        ResInfo resInfo = news.getVideoRes();
        if (resInfo != null) {
            videoUrl = resInfo.getImgUrl();
            playVideo(videoUrl);
        }
        backView.setOnClickListener(this);
        if(fullScreenView != null){
            fullScreenView.setOnClickListener(this);
        }
        videoShareView.setOnClickListener(this);
    }

    SimpleExoPlayer player;
    String videoUrl;
    SimpleExoPlayerView playerView;
    /**
     * Whether playback starts as soon as the player is ready. It is saved from the player on
     * release and cleared when playback ends.
     */
    private boolean playWhenReady;
    /**
     * -1 means no saved window, which makes playVideo prepare from the start.
     */
    private int resumeWindow;
    private long resumePosition;
    /**
     * Set when playback ends so the next playVideo prepares the source again on the existing
     * player.
     */
    private boolean needsReload;

    /**
     * Creates the player only when none exists, always applies playWhenReady, and prepares a
     * source only for a new player or after playback ended. Preparing seeks first when a window
     * was saved and passes resetPosition = !haveResumePosition, so a saved position is kept.
     * Example: after onStop at window 0 and 12000 ms, onResume creates a player, seeks to 0/12000
     * and prepares without reset.
     */
    public void playVideo(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean needsNewPlayer = player == null;
        if (needsNewPlayer) {
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
            // The listener captures url, so the restart after the end reuses the same address.
            player.addListener(new com.google.android.exoplayer2.ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object manifest) {
                    LogUtil.e("onTimelineChanged");
                }

                @Override
                public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
                    LogUtil.e("onTracksChanged");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    LogUtil.e("onLoadingChanged:" + isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // 4: 播放结束，重新加载以便重播；3: 已就绪
                    if (playbackState == 4) {
                        // This clears the fragment's field, not the callback parameter of the same
                        // name. The position is reset and playVideo re-prepares from the start,
                        // paused, on the same player, ready for a replay.
                        NewsDetailFragment.this.playWhenReady = false;
                        needsReload = true;
                        resetPlaybackState();
                        playVideo(url);
                    } else if (playbackState == 3) {
                        // The loading spinner is hidden on ready and is not shown again here.
                        progressBar.setVisibility(View.GONE);
                    }
                    LogUtil.e("onPlayerStateChanged:" + playWhenReady + "---" + playbackState);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    LogUtil.e("onPlayerError");
                }

                @Override
                public void onPositionDiscontinuity() {
                    LogUtil.e("onPositionDiscontinuity");
                }

                @Override
                public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {
                    LogUtil.e("onPlaybackParametersChanged");
                }
            });
            playerView.setPlayer(player);
        }
        player.setPlayWhenReady(playWhenReady);

        if (needsNewPlayer || needsReload) {
            boolean haveResumePosition = resumeWindow != -1;
            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);
            }
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getContext(),
                    com.google.android.exoplayer2.util.Util.getUserAgent(getContext(), getString(R.string.app_name)), bandwidthMeter);
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            com.google.android.exoplayer2.source.ExtractorMediaSource videoSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(url), mediaDataSourceFactory, extractorsFactory, null, null);
            player.prepare(videoSource, !haveResumePosition, false);
            needsReload = false;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The play flag and position are read before release. Afterwards player is null and
            // savePlaybackState would return without saving.
            playWhenReady = player.getPlayWhenReady();
            savePlaybackState();
            player.release();
            player = null;
        }
    }

    // -1 与 -9223372036854775807L 表示没有可恢复的播放位置
    private void resetPlaybackState() {
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }

    /**
     * Example: a seekable window 0 at 30500 ms saves 0 and 30500. A non-seekable window saves its
     * index together with the no-position marker.
     */
    private void savePlaybackState() {
        if (player == null) {
            return;
        }
        resumeWindow = player.getCurrentWindowIndex();
        // A negative position is clamped to 0. The no-position marker is kept only when the
        // current window is not seekable.
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : -9223372036854775807L;
    }

    /**
     * 评论框
     */
    public void showCommentDialog(String hint, UserInfo user) {
        // A plain comment passes a null hint and user, as et_comment does; a reply passes the
        // other user's nickname and UserInfo. Nothing opens before the news has loaded, because
        // the dialog needs newsId.
        if(news == null){
            return;
        }
        commentDialog = new CommentDialog(getContext(), hint, news.newsId, user);
        commentDialog.show(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_detail;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_share;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player released in onStop at the saved position. Before a video URL exists
        // this returns at once.
        playVideo(videoUrl);
        if (presenter != null) {
            ((NewsDetailPresenter) presenter).resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onBackPressed(){
        // In landscape, back acts like the full-screen button and returns to portrait instead of
        // leaving the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenView.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int orientation = getResources().getConfiguration().orientation;
        // setRequestedOrientation fixes the activity orientation. The video area goes back to
        // videoHeight in portrait or fills its parent in landscape, and onConfigurationChanged
        // then hides or shows the rest of the page.
        if (view.getId() == R.id.iv_full_screen) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoView.getLayoutParams().height = videoHeight;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_share || view.getId() == R.id.iv_bottom_share) {
            if (news == null) {
                return;
            }
            // 只有状态为2的资讯可以分享
            if (news.status != 2L) {
                ToastUtil.show(getContext(), R.string.cant_share_tip);
                return;
            }
            ShareDialog2 shareDialog = new ShareDialog2(2,
                    getActivity(), WebUtils.formatNewsTitle(news), WebUtils.truncateText(news.htmlContent), DoctorIconHelper.getDoctorIconResId(), WebUtils.getNewsUrl(news.newsId), true);
            shareDialog.showAtBottom();
        } else if (view.getId() == R.id.iv_collect) {
            // Sends the opposite of the current collect state: 1 becomes 0, anything else becomes
            // 1. The icon changes only when the BusiEvent result arrives.
            if (favStatus == 1L) {
                ((NewsDetailPresenter) presenter).submitBusiStatus(1014101L, 1000100106L, news.newsId, 0L);
            } else {
                ((NewsDetailPresenter) presenter).submitBusiStatus(1014101L, 1000100106L, news.newsId, 1L);
            }
        } else if (view.getId() == R.id.iv_comment_list) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("news", news);
            IntentHelper.startCommonPageWithBundle(getContext(), CommentListFragment.class.getName(), bundle);
        } else if (view.getId() == R.id.et_comment) {
            showCommentDialog(null, null);
        } else if (view.getId() == R.id.tv_send) {
            // The progress indicator is hidden by onSuccess on ImShareEvent or by onFailure.
            showProgress();
            ((NewsDetailPresenter) presenter).shareNewsToIm(news.newsId, account);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the system UI and the content below the video so the player fills the
        // screen; portrait restores both. contentLayout is found only in initPageViews.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setFullScreen(boolean fullscreen) {
        // The cast requires the host activity to be an ISatCommonActivity.
        ISatCommonActivity activity = (ISatCommonActivity) getActivity();
        if (fullscreen) {
            activity.hideSystemUi();
        } else {
            activity.showSystemUi();
        }
    }

    @Override
    public void onSuccess(BaseEvent baseEvent) {
        // Presenter results are told apart by their event class; only the types below are handled.
        if (baseEvent instanceof NewsStatEvent) {
            NewsStatEvent newsStatEvent = (NewsStatEvent) baseEvent;
            favStatus = newsStatEvent.isFav;
            focusStatus = newsStatEvent.status;
            updateCollectState();
            // The stat result fills view counts, praise counts, focus state, and the recommended
            // authors and news built by the presenter.
            newsAdapter.setNewsStat(newsStatEvent.numView, newsStatEvent.numGood, newsStatEvent.numBad, newsStatEvent.status, ((NewsDetailPresenter) presenter).buildRecommendItems(newsStatEvent.authorList, newsStatEvent.newsList));
        } else if (baseEvent instanceof BusiEvent) {
            BusiEvent busiEvent = (BusiEvent) baseEvent;
            // 1014101: 收藏，1014102: 关注
            if (busiEvent.tabId == 1014101L) {
                favStatus = busiEvent.currentStatus;
                updateCollectState();
                // After a collect change, a NewsListEvent with code 1002 is posted on the default
                // EventBus for other subscribers.
                org.greenrobot.eventbus.EventBus.getDefault().post(new NewsListEvent(1002));
            } else if (busiEvent.tabId == 1014102L) {
                focusStatus = busiEvent.currentStatus;
                newsAdapter.setFocusStatus(focusStatus);
            }
        } else if (baseEvent instanceof CommentListEvent) {
            CommentListEvent commentListEvent = (CommentListEvent) baseEvent;
            // total replaces the badge count and the page of comments is appended. end chooses
            // between the no-more footer and the load-complete footer.
            showCommentCount(commentListEvent.total);
            newsAdapter.addCommentItems(((NewsDetailPresenter) presenter).buildCommentItems(commentListEvent.commentList));
            if (commentListEvent.end) {
                loadMoreAdapter.showNoMore();
            } else {
                loadMoreAdapter.showLoadComplete();
            }
            loadMoreAdapter.setRetryListener(retryListener);
        } else if (baseEvent instanceof ImShareEvent) {
            // A successful send hides progress, shows a toast, leaves the page and reposts the
            // same event on EventBus. For user action 100 the article object is also posted
            // sticky, so a subscriber registered later still receives it.
            hideProgress();
            IconToastUtil.show(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
            onBackPressed();
            org.greenrobot.eventbus.EventBus.getDefault().post(baseEvent);
            ImShareEvent shareEvent = (ImShareEvent) baseEvent;
            if (shareEvent.getImShare().getUserAction() == 100) {
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(shareEvent.getImShare().getArticleObj());
            }
        } else if (baseEvent instanceof NewsInfoEvent) {
            NewsInfoEvent newsInfoEvent = (NewsInfoEvent) baseEvent;
            // Results without a presenter, without a news object or with newsId 0 are ignored,
            // which leaves the page unbuilt.
            if (presenter != null && newsInfoEvent.newsObj != null && newsInfoEvent.newsObj.newsId != 0) {
                news = newsInfoEvent.newsObj;
                if(news == null){
                    return;
                }
                ((NewsDetailPresenter) presenter).loadNewsStat(news.newsId);//统计,收藏状态
                loadComments();
                // initPageViews creates newsAdapter and loadMoreAdapter, which the stat and comment
                // results requested just above update.
                initPageViews();
            }
        }
    }

    @Subscribe
    public void onEvent(NewsInfoEvent event) {
    }

    private void updateCollectState() {
        // The selected state drives the collect icon; favStatus 1 selects it.
        collectView.setSelected(favStatus == 1L);
    }

    @Override
    public void onFailure(BaseEvent object) {
        // Progress is hidden for every failure. Only a failed comment page changes the footer,
        // which shows the failure and gets the retry action back.
        hideProgress();
        if (object instanceof CommentListEvent) {
            loadMoreAdapter.showLoadFailed();
            loadMoreAdapter.setRetryListener(retryListener);
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Opens a news search for the tag's name. Returning false leaves the click unconsumed for
        // the layout.
        Tag tag = (Tag) view.getTag();
        if (tag != null) {
            IntentHelper.openNewsSearch(getContext(), tag.tagName);
        }
        return false;
    }

    // 动态添加评论
    @Subscribe
    public void onEvent(CommentBusiEvent busiEvent) {
        // A non-zero commentId marks that comment deleted through the presenter. A comment for
        // this same news is added and the badge grows by one, e.g. 5 to 6. One event can do both.
        long commentId = busiEvent.commentId;
        if (commentId != 0) {
            ((NewsDetailPresenter) presenter).markCommentDeleted(commentId);
            newsAdapter.notifyDataSetChanged();
        }
        if (news != null && busiEvent.newsId == news.newsId) {
            Comment comment = busiEvent.comment;
            if (comment != null) {
                ((NewsDetailPresenter) presenter).addComment(comment);
                newsAdapter.notifyDataSetChanged();

                commentCount += 1;
                showCommentCount(commentCount);
            }
        }
    }

    @Subscribe
    public void onEvent(BusiEvent busiEvent) {
        // Focus changes posted on the bus: the publisher is chosen as in the item click handler.
        // The event applies only when both publishers exist and their publish ids match.
        if (news == null) {
            return;
        }
        Publisher publisher = news.authorObj;
        OrgInfo orgInfo = news.orgObj;

        if (publisher != null && news.getSrcType() == 1015101L) {

        } else if (orgInfo != null && news.getSrcType() == 1015102L) {
            publisher = orgInfo;
        } else {
            publisher = null;
        }
        if (publisher == null || busiEvent.publisher == null ||
                publisher.getPublishId() != busiEvent.publisher.getPublishId()) {
            return;
        }
        long status = busiEvent.currentStatus;
        focusStatus = status;
        if (newsAdapter != null) {
            newsAdapter.setFocusStatus(status);
        }
    }
}

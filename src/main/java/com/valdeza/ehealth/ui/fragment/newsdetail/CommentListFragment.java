/*
 * Lists all comments on the news item passed as "news", with pull-to-refresh and paging. Requests
 * go through a NewsDetailPresenter, and results come back as CommentListEvent on the event bus.
 * The isRefresh flag is set just before each request, and it tells onEvent whether to replace or
 * extend the shared comments list that the inner adapter reads. After each page the
 * LoadMoreAdapter footer is told whether more pages exist.
 */
package com.valdeza.ehealth.ui.fragment.newsdetail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.CommentListEvent;
import com.valdeza.ehealth.model.entity.news.Comment;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.NewsDetailPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯（参数 news）的全部评论
 */
public class CommentListFragment extends BaseFragment<NewsDetailPresenter> {
    News news;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Backing list for the adapter below; onEvent is the only place that changes it.
     */
    final List<Comment> comments = new ArrayList<>();
    /**
     * Starts true so the first load in loadData replaces the list; the refresh and load-more
     * listeners set it before their own requests.
     */
    boolean isRefresh = true;
    final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void onBindView(AdapterViewHolder holder, int position) {
            Comment comment = comments.get(position);
            // Line one shows the sender's name, blank when the comment has no sender object; line
            // two shows the comment text.
            holder.holder.setText(android.R.id.text1, comment.userSendObj == null ? "" : comment.userSendObj.getDocName())
                    .setText(android.R.id.text2, comment.descdata);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    };

    @Override
    public NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(null);
    }

    @Override
    public String getTitle() {
        return getString(R.string.comment_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_list;
    }

    @Override
    public void initViews() {
        news = getArguments().getParcelable("news");
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // The LoadMoreAdapter wraps the comment adapter and works with refreshLayout to show the
        // paging footer.
        refreshLayout.setAdapter(new LoadMoreAdapter(adapter, refreshLayout));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                presenter.loadComments(news.newsId, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                presenter.loadComments(news.newsId, false);
            }
        });
        super.initViews();
    }

    @Override
    public void loadData() {
        stateViewHelper.showLoading();
        presenter.loadComments(news.newsId, true);
    }

    @Subscribe
    public void onEvent(CommentListEvent event) {
        // Every subscribed instance receives every CommentListEvent, so events from other
        // presenters are ignored.
        if (event.presenter != presenter) return;
        // Stops the pull-to-refresh spinner whether the request succeeded or failed.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // Example: the first page returns 20 comments, then a load-more returns 5 with end
                // set. The first result clears the list and adds 20. The second keeps those and
                // appends 5, and loadMoreEnd marks the footer as finished.
                if (isRefresh) comments.clear();
                if (event.commentList != null) comments.addAll(event.commentList);
                adapter.notifyDataSetChanged();
                if (comments.isEmpty()) stateViewHelper.showEmpty(); else stateViewHelper.showContent();
                if (event.end) refreshLayout.loadMoreEnd(); else refreshLayout.loadMoreComplete();
                break;
            case 1001:
                // 下一页失败时保留已加载的评论（页脚的重试由 handleError 给出）
                if (isRefresh) stateViewHelper.showError();
                handleError(event);
                break;
        }
    }
}

/*
 * Wraps a RecyclerView it creates itself and forwards adapter, layout manager and decoration calls
 * to it. When the adapter is a LoadMoreAdapter, setAdapter links the two both ways, so the adapter
 * can call onLoadMoreListener when the list end is reached. Callers report each page's outcome
 * through loadMoreComplete, loadMoreEnd or loadMoreFailed, which the other names only forward to;
 * each stops the refresh spinner and sets the footer state. autoRefresh starts a refresh from code
 * through the stored refresh listener.
 */
package com.valdeza.ehealth.ui.widget.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around its own RecyclerView, with load-more through a LoadMoreAdapter: the
 * load-more results set the adapter's footer.
 */
public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Added as the layout's child in the constructor, so SwipeRefreshLayout uses it as the view
     * whose scrolling decides when a pull can start.
     */
    final RecyclerView recyclerView;

    /**
     * Null unless setAdapter got a LoadMoreAdapter; every footer method checks it, so they only
     * stop the spinner for a plain adapter.
     */
    LoadMoreAdapter loadMoreAdapter;

    /**
     * Kept because setRefreshing(true) alone does not fire the refresh listener, so autoRefresh
     * calls it directly.
     */
    OnRefreshListener onRefreshListener;

    /**
     * Read by LoadMoreAdapter.loadMore; when null the adapter falls back to its retry listener.
     */
    OnLoadMoreListener onLoadMoreListener;

    public CommonSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof LoadMoreAdapter) {
            loadMoreAdapter = (LoadMoreAdapter) adapter;
            // The back reference is how the adapter reaches onLoadMoreListener when the end of the
            // list is reached.
            loadMoreAdapter.refreshLayout = this;
        }
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Pads the list on all sides and lets rows scroll through the padding. */
    public void setClipToPadding(int padding) {
        // Example: 16 gives 16 pixels on every side of the list.
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Passed to the parent so a pull still fires it, and stored for autoRefresh.
        super.setOnRefreshListener(listener);
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Shows the spinner and refreshes as a pull would. */
    public void autoRefresh() {
        setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void startRefresh() {
        autoRefresh();
    }

    /** The page arrived: stops the spinner, and the end of the list may ask for the next one. */
    public void loadMoreComplete() {
        // Also fits the end of a pull-to-refresh; a footer whose loading is disabled stays
        // disabled.
        setRefreshing(false);
        if (loadMoreAdapter != null) {
            loadMoreAdapter.showLoadComplete();
        }
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void setLoadMoreComplete() {
        loadMoreComplete();
    }

    public void loadComplete() {
        loadMoreComplete();
    }

    public void finishLoad() {
        loadMoreComplete();
    }

    public void finishLoading() {
        loadMoreComplete();
    }

    public void initLoadMore() {
        loadMoreComplete();
    }

    public void enableLoadMore() {
        // Returns the footer to idle, so scrolling to the end loads again, also after no more or a
        // failure.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.enableLoadMore();
        }
    }

    /** The last page arrived. */
    public void loadMoreEnd() {
        setRefreshing(false);
        if (loadMoreAdapter != null) {
            // Scrolling to the end no longer loads, since only the idle state triggers loading.
            loadMoreAdapter.showNoMore();
        }
    }

    public void setLoadMoreEnd() {
        loadMoreEnd();
    }

    /** The page failed: the footer offers a retry. */
    public void loadMoreFailed() {
        setRefreshing(false);
        if (loadMoreAdapter != null) {
            // A failed footer loads again only when tapped; scrolling to the end does not retry.
            loadMoreAdapter.showLoadFailed();
        }
    }

    public void loadMoreError() {
        loadMoreFailed();
    }

    public void loadMoreFail() {
        loadMoreFailed();
    }

    public void setLoadMoreError() {
        loadMoreFailed();
    }

    public void disableLoadMore() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.disableLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

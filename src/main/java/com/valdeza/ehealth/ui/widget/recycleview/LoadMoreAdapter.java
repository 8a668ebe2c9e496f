/*
 * Passes every position below the wrapped adapter's count to it and puts one footer at that count
 * whenever the state calls for one. A data observer re-sends the wrapped adapter's changes at the
 * same positions, which works because no rows come before the wrapped ones. A scroll listener
 * added on attach calls loadMore once an idle list cannot scroll further down; loadMore switches
 * to loading and calls the layout's OnLoadMoreListener or else the retry listener. Page results
 * come back through the show methods, which go through setState to insert, change or remove the
 * footer.
 */
package com.valdeza.ehealth.ui.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * Wraps a list adapter and adds a footer row that shows loading, failed (tap to retry) or no
 * more. Reaching the end of the list asks for the next page: the refresh layout's
 * OnLoadMoreListener, else the retry listener.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A wrapped adapter must not use this view type, or its rows would be built and bound as the
     * footer.
     */
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * COMPLETE is idle and ready to load and DISABLED is idle but never loads; only LOADING,
     * FAILED and NO_MORE show the footer.
     */
    static final int COMPLETE = 0, LOADING = 1, FAILED = 2, NO_MORE = 3, DISABLED = 4;

    final RecyclerView.Adapter adapter;

    /**
     * Set by the first constructor or by CommonSwipeRefreshLayout.setAdapter; null when wrapped
     * for a plain RecyclerView.
     */
    CommonSwipeRefreshLayout refreshLayout;

    View.OnClickListener retryListener;

    /**
     * Starts idle: there is no footer, and the list can load as soon as it is scrolled to its end.
     */
    int state = COMPLETE;

    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Only downward scrolls count, an empty list never loads, and requiring COMPLETE keeps
            // one request at a time, because loadMore leaves COMPLETE before calling out.
            if (dy > 0 && state == COMPLETE && adapter.getItemCount() > 0 && !view.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public LoadMoreAdapter(RecyclerView.Adapter adapter, CommonSwipeRefreshLayout refreshLayout) {
        this(adapter, (RecyclerView) null);
        this.refreshLayout = refreshLayout;
    }

    public LoadMoreAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        // Wrapped rows start at position 0, so range changes are forwarded with unchanged
        // positions; a move is re-sent as a full change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** No header rows are added, so positions are those of the wrapped adapter. */
    public int getHeaderCount() {
        return 0;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        setState(LOADING);
    }

    /** A page arrived; a list whose loading more is disabled stays so. */
    public void showLoadComplete() {
        if (state != DISABLED) {
            setState(COMPLETE);
        }
    }

    public void enableLoadMore() {
        setState(COMPLETE);
    }

    public void showLoadFailed() {
        setState(FAILED);
    }

    /** A failed reply: each list under view still loading its next page offers the retry instead. */
    public static void showLoadFailedUnder(View view) {
        // A RecyclerView with another adapter falls through to the ViewGroup branch, so its rows
        // are searched too.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof LoadMoreAdapter) {
            LoadMoreAdapter adapter = (LoadMoreAdapter) ((RecyclerView) view).getAdapter();
            // Lists that are idle, finished or already failed are left as they are.
            if (adapter.state == LOADING) {
                adapter.showLoadFailed();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showLoadFailedUnder(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void showNoMore() {
        setState(NO_MORE);
    }

    public void disableLoadMore() {
        setState(DISABLED);
    }

    void setState(int state) {
        // Example: with 20 rows, COMPLETE to LOADING inserts position 20, LOADING to NO_MORE
        // changes it, and NO_MORE to COMPLETE removes it.
        boolean had = hasFooter();
        this.state = state;
        if (had && hasFooter()) {
            // The footer always sits at the wrapped count, so that count is its position in every
            // branch.
            notifyItemChanged(adapter.getItemCount());
        } else if (had) {
            notifyItemRemoved(adapter.getItemCount());
        } else if (hasFooter()) {
            notifyItemInserted(adapter.getItemCount());
        }
    }

    boolean hasFooter() {
        return state != COMPLETE && state != DISABLED;
    }

    void loadMore() {
        if (refreshLayout != null && refreshLayout.onLoadMoreListener != null) {
            // Leaving COMPLETE first stops the scroll listener from calling again while this
            // request runs.
            showLoading();
            refreshLayout.onLoadMoreListener.onLoadMore();
        } else if (retryListener != null) {
            showLoading();
            // The retry listener gets a null view, so it must not use its argument.
            retryListener.onClick(null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The wrapped adapter is told of the attach; the scroll listener is what turns reaching
        // the end into a load.
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public int getItemCount() {
        // Example: 20 rows give 21 while loading, failed or finished, and 20 when idle or
        // disabled.
        return adapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the wrapped count exists only while the footer is shown.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        // 44 dp in pixels: at density 3 the footer is at least 132 pixels tall.
        footer.setMinHeight((int) (44 * parent.getResources().getDisplayMetrics().density));
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // This holder came from the wrapped adapter's onCreateViewHolder, since only
            // non-footer types are created there.
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // The footer exists only in LOADING, FAILED and NO_MORE, so the last choice stands for
        // NO_MORE.
        footer.setText(state == LOADING ? R.string.state_loading : state == FAILED ? R.string.state_error : R.string.state_no_more);
        // Only a failed footer takes taps; the listener is cleared in other states because the
        // footer view is reused.
        footer.setOnClickListener(state != FAILED ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }
}

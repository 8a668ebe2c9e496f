/*
 * Base of the tab pages, without a title bar: the page layout is wrapped in a PageStateLayout
 * driven by a LoadStateHelper. The presenter is made in onCreate. The views are made and
 * onViewReady runs before events are registered through BaseFragment.registerEvents. After that,
 * visibility hints drive visible() and onFragmentStop(). The retry on the error view goes through
 * reload and refreshData back into onLazyLoad, and errors end in a toast.
 */
package com.valdeza.ehealth.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.ui.fragment.user.LoadStateHelper;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.widget.PageStateLayout;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the lazily loading tab pages: onLazyLoad() runs the first time the page is visible
 * with its view made, onVisible() each time it shows and onFragmentStop() each time it hides.
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * The page layout, and null until onCreateView; setUserVisibleHint checks it to know whether
     * the view exists.
     */
    public View rootView;

    public BasePresenter presenter;

    /**
     * Both names hold the same LoadStateHelper.
     */
    public LoadStateHelper loadStateHelper, statusView;

    /**
     * Reset in every onCreateView, so a view made again loads again.
     */
    boolean loaded;

    /**
     * Gives 0 unless overridden, and onCreateView inflates from this id, so each subclass must
     * supply one.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * initPresenter gives null by default; onDestroy then skips presenter.onDestroy().
     */
    public BasePresenter createPresenter() {
        return initPresenter();
    }

    public BasePresenter initPresenter() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSubTitle() {
        return null;
    }

    public String getEmptyTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PageStateLayout stateLayout = new PageStateLayout(getContext());
        rootView = inflater.inflate(getLayoutId(), stateLayout, false);
        stateLayout.addView(rootView);
        loadStateHelper = statusView = new LoadStateHelper(stateLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // Subclasses find their views here, before events are registered and before the first
        // onLazyLoad.
        onViewReady();
        // Registered once the views exist, since sticky events arrive at once.
        BaseFragment.registerEvents(this);
        // A page already visible at creation loads now; otherwise the first visible hint triggers
        // it.
        loaded = false;
        if (getUserVisibleHint()) {
            visible();
        }
        return stateLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored, including a hide.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            visible();
        } else {
            onFragmentStop();
        }
    }

    /**
     * Each time the page shows, onVisible runs, with onLazyLoad first on only the first showing.
     * For example, showing, hiding, then showing again gives onLazyLoad once, onVisible twice and
     * onFragmentStop once.
     */
    void visible() {
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
        onVisible();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    protected void onViewReady() {
    }

    protected void onLazyLoad() {
    }

    public void onVisible() {
    }

    public void onFragmentStop() {
    }

    /**
     * Retry skips the loaded flag, so onLazyLoad runs again each time.
     */
    public void reload() {
        refreshData();
    }

    public void refreshData() {
        onLazyLoad();
    }

    public void onDataLoaded() {
    }

    public void onLoadComplete() {
        onDataLoaded();
    }

    /** Shows the event's error message (the other names call this); a page still loading offers the retry. */
    public void handleError(BaseEvent event) {
        // onDataLoaded runs first so that a subclass can end its own loading display before the
        // retry state shows.
        onDataLoaded();
        loadStateHelper.showErrorIfLoading();
        if (getContext() != null) {
            Toast.makeText(getContext(), IntentHelper.getErrorMessage(getContext(), event), Toast.LENGTH_SHORT).show();
        }
    }

    public void handleFailure(BaseEvent event) {
        handleError(event);
    }

    public void showError(BaseEvent event) {
        handleError(event);
    }
}

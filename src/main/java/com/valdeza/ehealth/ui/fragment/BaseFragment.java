/*
 * Builds every page as a vertical column: a shared title bar above a PageStateLayout that holds
 * the page's own layout. A single StateViewHelper in it switches between loading, content, empty
 * and error. Many methods are aliases that forward along a chain to one hook, so a subclass may
 * override whichever name it likes. The retry names end in loadData, the menu names in
 * onEditClick, the error names in handleError, the dialog names in showLoading or hideLoading, and
 * the close names in finishPage. Events are registered once the views exist, and lazyLoad runs
 * once per created view, the first time the page is visible.
 */
package com.valdeza.ehealth.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.ui.fragment.user.LoadStateHelper;
import com.valdeza.ehealth.ui.fragment.workstatus.StateViewHelper;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.widget.PageStateLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

/**
 * Base of the app's pages: inflates getLayoutId() into rootView under a title bar, makes the
 * presenter, registers for events and calls initView, initViews, loadData, initData in that order.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    /** The inflated getLayoutId(); view is the same view. */
    public View rootView, view;

    /**
     * Set in onCreate together with mPresenter, so both fields hold the same object, or both null.
     */
    public P presenter;

    public P mPresenter;

    public Toolbar toolbar;

    /**
     * All three names point at the same TextView in the title bar.
     */
    public TextView titleView, centerTitleText, centerTitleView;

    public PageStateLayout stateLayout;

    public StateViewHelper stateViewHelper;

    /**
     * Every name is assigned the same StateViewHelper in onCreateView, which requires
     * StateViewHelper to be a LoadStateHelper.
     */
    public LoadStateHelper loadStateHelper, stateView, viewStateManager, statusView, listStateHelper, loader, pageState;

    /**
     * Made on the first showLoading and reused afterwards.
     */
    ProgressDialog progressDialog;

    /**
     * Reset on every onCreateView, so a page whose view is made again runs lazyLoad again.
     */
    boolean lazyLoaded;

    public abstract String getTitle();

    /**
     * Defaults to getLayoutResId, which gives 0. A subclass must override one of the two, since
     * onCreateView inflates the page from this id.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    /**
     * The chain createPresenter, newPresenter, getPresenter, getHeaderAdapter ends in null;
     * overriding any link supplies the presenter. With null, onDestroy skips
     * presenter.onDestroy().
     */
    public P createPresenter() {
        return newPresenter();
    }

    public P newPresenter() {
        return getPresenter();
    }

    public P getPresenter() {
        return getHeaderAdapter();
    }

    public P getHeaderAdapter() {
        return null;
    }

    /**
     * A result of 0, the default through getMenuResId, means prepareMenu inflates no menu.
     */
    public int getMenuId() {
        return getMenuResId();
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, before onCreateView, so loadData there can already use it. Because onCreate
        // runs once per fragment, the presenter outlives a view that is made again.
        presenter = mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View bar = inflater.inflate(R.layout.base_title_bar, page, false);
        page.addView(bar);
        stateLayout = new PageStateLayout(getContext());
        // A height of 0 with weight 1 gives the state layout all the height left below the bar.
        page.addView(stateLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The page is inflated with stateLayout as the parent for its layout params but not
        // attached, then added by hand on the next line.
        rootView = view = inflater.inflate(getLayoutId(), stateLayout, false);
        stateLayout.addView(rootView);
        // xUtils fills the fragment's annotated view fields from rootView here, before initView,
        // so subclasses can use them there.
        x.view().inject(this, rootView);
        // The retry click on the error view calls reload(), whose alias chain ends in loadData().
        stateViewHelper = new StateViewHelper(stateLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        loadStateHelper = stateView = viewStateManager = statusView = listStateHelper = loader = pageState = stateViewHelper;
        toolbar = (Toolbar) bar.findViewById(R.id.base_toolbar);
        titleView = centerTitleText = centerTitleView = (TextView) bar.findViewById(R.id.base_title);
        // Only the page an ISatCommonActivity hosts in its container shows the bar (not the tab pages
        // that some pages put in the activity's manager), unless its layout has its own.
        boolean ownBar = rootView.findViewById(R.id.iv_back) != null || rootView.findViewById(R.id.toolbar) != null;
        bar.setVisibility(getId() == R.id.common_container && !ownBar
                ? View.VISIBLE : View.GONE);
        // The back arrow goes through onBackPressed(), which by default finishes the hosting
        // activity.
        toolbar.setNavigationIcon(R.drawable.ic_home_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title is read here, before initView, so getTitle() must already work from the
        // arguments alone.
        refreshTitle();
        prepareMenu();
        initView();
        initViews();
        // Registered once the views exist, since sticky events arrive at once.
        registerEvents(this);
        bindData();
        loadData();
        initData();
        // When the page is already visible while its view is made, lazyLoad runs now; otherwise
        // setUserVisibleHint runs it later.
        lazyLoaded = false;
        if (getUserVisibleHint()) {
            callLazyLoad();
        }
        return page;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; that case is covered by the
        // getUserVisibleHint check in onCreateView.
        if (isVisibleToUser && rootView != null) {
            callLazyLoad();
        }
    }

    /**
     * Keeps lazyLoad to one call per view, however often the page becomes visible again.
     */
    void callLazyLoad() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed so that it does not outlive the page.
        hideLoading();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /** Registers a page for events; a page without @Subscribe methods is left out. */
    static void registerEvents(Object page) {
        // The check keeps a fragment whose view is made a second time from being registered twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(page)) {
            try {
                EventBus.getDefault().register(page);
            } catch (EventBusException ignored) {
                // a page without @Subscribe methods
            }
        }
    }

    public void initView() {
    }

    /**
     * The chain initViews, setupViews, onLoadView runs right after initView; a subclass that
     * overrides it should call super to keep the later links.
     */
    public void initViews() {
        setupViews();
    }

    public void setupViews() {
        onLoadView();
    }

    public void onLoadView() {
    }

    public void loadData() {
    }

    public void initData() {
    }

    public void lazyLoad() {
    }

    /**
     * The chain bindData, fillData, onDataReady runs after registration and before loadData.
     */
    public void bindData() {
        fillData();
    }

    public void fillData() {
        onDataReady();
    }

    public void onDataReady() {
    }

    /** Reload after an error; every alias ends in loadData(). */
    public void reload() {
        refresh();
    }

    public void refresh() {
        refreshData();
    }

    public void refreshData() {
        reloadData();
    }

    public void reloadData() {
        onReload();
    }

    /**
     * Overriding any link of the reload chain replaces everything after it. For example, an
     * override of onReload that does not call super never reaches loadData.
     */
    public void onReload() {
        onLoadRetry();
    }

    public void onLoadRetry() {
        onPullToRefresh();
    }

    public void onPullToRefresh() {
        requestData();
    }

    public void requestData() {
        loadData();
    }

    public void setTitleText(String title) {
        // Works only after onCreateView, since titleView is set there.
        titleView.setText(title);
    }

    public void refreshTitle() {
        setTitleText(getTitle());
    }

    public void prepareMenu() {
        // Clearing first keeps a second call from adding the menu items twice.
        toolbar.getMenu().clear();
        if (getMenuId() != 0) {
            toolbar.inflateMenu(getMenuId());
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item ends in the same submit() chain, whichever item was tapped.
                submit();
                return true;
            }
        });
    }

    public void dismissMenu() {
    }

    /** The menu action; every alias ends in onEditClick(). */
    public void submit() {
        confirmSelection();
    }

    public void confirmSelection() {
        submitSelection();
    }

    public void submitSelection() {
        clickShare();
    }

    public void clickShare() {
        onEditClick();
    }

    public void onEditClick() {
    }

    public void updateSelectionCount() {
    }

    /**
     * One dialog per page: the first call makes it with the state_loading text, and later calls
     * show it again.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.state_loading));
        }
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each of the names below forwards to showLoading or hideLoading.
     */
    public void showProgress() {
        showLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void prepareHealthDocument() {
        showLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void cancelLoading() {
        hideLoading();
    }

    /**
     * Re-reading the title lets a page whose getTitle depends on loaded data show it once loading
     * ends.
     */
    public void onDataLoaded() {
        hideLoading();
        refreshTitle();
    }

    /**
     * Hides the loading and shows the event's error message through showError(String); a page
     * still loading offers the retry (reload) instead of its spinner, and so does a list's footer
     * still loading the next page.
     */
    public void handleError(BaseEvent event, boolean refresh) {
        hideLoading();
        stateViewHelper.showErrorIfLoading();
        LoadMoreAdapter.showLoadFailedUnder(rootView);
        onError(IntentHelper.getErrorMessage(getContext(), event));
    }

    /**
     * Each of the BaseEvent error names below forwards to the two-argument handleError.
     */
    public void handleError(BaseEvent event) {
        handleError(event, true);
    }

    public void handleFailure(BaseEvent event, boolean refresh) {
        handleError(event, refresh);
    }

    public void showErrorMessage(BaseEvent event, boolean refresh) {
        handleError(event, refresh);
    }

    public void onEventFailed(BaseEvent event, boolean refresh) {
        handleError(event, refresh);
    }

    public void onLoadFailed(BaseEvent event, boolean refresh) {
        handleError(event, refresh);
    }

    public void handleEventError(BaseEvent event, boolean refresh) {
        handleError(event, refresh);
    }

    public void showError(BaseEvent event) {
        handleError(event);
    }

    public void onError(BaseEvent event) {
        handleError(event);
    }

    public void showEventError(BaseEvent event) {
        handleError(event);
    }

    public void onRequestFailed(BaseEvent event) {
        handleError(event);
    }

    public void handleEvent(BaseEvent event) {
        handleError(event);
    }

    /**
     * Both the String error names end in a short toast.
     */
    public void onError(String msg) {
        showError(msg);
    }

    public void showError(String msg) {
        // There is no context once the fragment is detached; the message is then dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Hides the loading view; a failure (eventType 1001) also shows its message. */
    public void onSuccess(BaseEvent event) {
        hideLoading();
        if (event.eventType == 1001) {
            onError(IntentHelper.getErrorMessage(getContext(), event));
        }
    }

    /**
     * A finished send or share closes the page.
     */
    public void onSendSuccess() {
        finishPage();
    }

    public void onShareSuccess() {
        finishPage();
    }

    /** Closes the page; the other close names call this. */
    public void finishPage() {
        // Finishes the whole hosting activity, so calling it from a tab page closes every page in
        // that activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void closePage() {
        finishPage();
    }

    public void goBack() {
        finishPage();
    }

    public void finishFragment() {
        finishPage();
    }

    public void finish() {
        finishPage();
    }

    public void close() {
        finishPage();
    }

    public void onBackPressed() {
        finishPage();
    }
}

/*
 * Sends plan requests and keeps the paging state for two growing lists, plans and plan users. The
 * paged loaders record whether the call is a refresh and send the current pageNum. When the
 * matching reply passes through onEvent, the apply methods append its rows to a held list, advance
 * pageNum and swap the event's dataList for the whole held list before the superclass sees it.
 * pageNum and refreshing are shared by all three paged loaders, so calls of different kinds should
 * not be interleaved. loadPlanDetail zips two requests into one event, and the item helpers edit
 * lists in place.
 */
package com.valdeza.ehealth.ui.presenter;

import android.text.TextUtils;

import com.valdeza.ehealth.ApiException;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.PlanInfoEvent;
import com.valdeza.ehealth.event.PlanItemListEvent;
import com.valdeza.ehealth.event.PlanListEvent;
import com.valdeza.ehealth.event.PlanOpEvent;
import com.valdeza.ehealth.event.PlanTypeEvent;
import com.valdeza.ehealth.event.PlanUserListEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.model.entity.document.PlanItemInfo;
import com.valdeza.ehealth.model.entity.document.PlanTypeInfo;
import com.valdeza.ehealth.model.entity.document.PlanUser;
import com.valdeza.ehealth.model.param.ImShareRequest;
import com.valdeza.ehealth.model.param.OrgRequest;
import com.valdeza.ehealth.model.param.PlanInfoGetRequest;
import com.valdeza.ehealth.model.param.PlanItemRequest;
import com.valdeza.ehealth.model.param.PlanListRequest;
import com.valdeza.ehealth.model.param.PlanOpRequest;
import com.valdeza.ehealth.model.param.SearchRequest;
import com.valdeza.ehealth.model.param.UserPlanLIstReq;
import com.valdeza.ehealth.ui.fragment.plan.CategoryListFragment;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.EventActions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Presenter for plan requests.
 */
public class PlanPresenter extends BasePresenter {
    /**
     * Holds the next page to request. It is reset to 1 and advanced on each list reply, not at
     * request time.
     */
    private int pageNum = 1;

    public void loadPlanTypes(final long orgId) {
        OrgRequest request = new OrgRequest(orgId);
        Subscription subscription = getApi().subscribeSk("planTypeList.mo", request, PlanTypeEvent.class,
                this);
        subscriptions.add(subscription);
    }

    /**
     * Turns plan types into categories for CategoryListFragment, one per type, with its tpId and
     * the org id as text. A recommend entry with tpId 0 is always inserted first, so null or empty
     * input yields a one-element list.
     */
    public List<Category> buildCategories(List<PlanTypeInfo> result, final long orgId) {

        List<Category> list = new ArrayList<>();
        Category c;
        if (result != null && result.size() > 0) {
            for (PlanTypeInfo info : result) {
                c = Category.createCategory(0, info.tpName, String.valueOf(orgId), info.tpId,
                        null, CategoryListFragment.class.getName());
                list.add(c);
            }
        }
        list.add(0, Category.createCategory(0, ISATApplication.getInstance().getString(R.string
                        .recommend), String.valueOf(orgId), 0L,
                null, CategoryListFragment.class.getName()));

        return list;

    }

    /**
     * Set from the refresh flag when a request is sent and read when its reply is applied. It
     * therefore describes the most recent request, not necessarily the reply being handled.
     */
    boolean refreshing;

    public void loadPlans(boolean refresh, long tpId, String key, long orgId, long isOk, long
            type) {
        refreshing = refresh;
        PlanListRequest request = new PlanListRequest();
        request.sortType=type;
        request.tpId = tpId;
        request.key = key;
        request.pageNum = pageNum;
        request.orgId = orgId;
        // isUserOrg is set to 1 only for a nonzero org. With orgId 0 it keeps the request's
        // default.
        if (orgId != 0) {
            request.isUserOrg = 1L;
        }

        request.isOk = isOk;
        // A refresh always asks for page 1, whatever pageNum holds.
        if (refresh) {
            request.pageNum = 1;
        }

        Subscription subscription = getApi().subscribeSk("planList.mo", request, PlanListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadUserPlans(boolean refresh, long userId, long status, boolean isDocSend) {
        refreshing = refresh;
        UserPlanLIstReq request = new UserPlanLIstReq();
        request.isDocSend = isDocSend;
        request.status = status;
        request.userId = userId;
        request.pageNum = pageNum;

        if (refresh) {
            request.pageNum = 1;
        }

        Subscription subscription = getApi().subscribeSk("userPlanList.mo", request, PlanListEvent.class,
                this);
        subscriptions.add(subscription);
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Both kinds of paged reply are rewritten before the superclass passes them on.
        if (event instanceof PlanListEvent) {
            applyPlanList((PlanListEvent) event);
        } else if (event instanceof PlanUserListEvent) {
            applyPlanUserList((PlanUserListEvent) event);
        }
        super.onEvent(event);
    }

    /**
     * Holds the plans gathered across pages. It is handed out as event.dataList, so receivers hold
     * this same list.
     */
    private List<PlanInfo> planInfos = new ArrayList<>();

    private void applyPlanList(PlanListEvent event) {
        List<PlanInfo> dataList = event.dataList;
        boolean refresh = refreshing;
        // Trace: a refresh reply with 10 rows clears the list, sets pageNum to 1 then 2, and end
        // stays false. The next load asks for page 2, and 4 rows there give 14 in all, with
        // pageNum 3 and end true.
        if (refresh) {
            planInfos.clear();
            pageNum = 1;
        }
        pageNum++;

        if (dataList != null && dataList.size() > 0) {
            planInfos.addAll(dataList);
            // A page of exactly 10 rows is taken as possibly not the last. Any other size, or no
            // rows, marks the end.
            event.end = dataList.size() != 10;
        } else {
            event.end = true;
        }
        event.dataList = planInfos;
    }

    public void opPlan(long planId, long opType, long itemId, long isOld) {
        PlanOpRequest req = new PlanOpRequest();
        req.planId = planId;
        req.itemId = itemId;
        req.opType = opType;

        Subscription subscription = getApi().subscribeSk("planOp.mo", req, PlanOpEvent.class, this);
        subscriptions.add(subscription);
    }


    public void loadPlanDetail(long planId, long userId) {
        PlanInfoGetRequest request = new PlanInfoGetRequest();
        request.planId = planId;
        request.userId = userId;
        // Both requests are built without subscribing. The zip below waits for one reply from each
        // and combines them as a pair.
        Observable planInfo = getApi().observeSk("planInfoGet.mo", request,
                PlanInfoEvent.class, false);
        Observable items = getApi().observeSk("planItemList.mo", new PlanItemRequest(planId, userId),
                PlanItemListEvent.class, false);

        // Network work runs on the io scheduler, and the combined result is delivered on the
        // Android main thread.
        Subscription subscription = Observable.zip(planInfo, items, new Func2<PlanInfoEvent, PlanItemListEvent,
                PlanInfoEvent>() {
            @Override
            public PlanInfoEvent call(PlanInfoEvent planInfoEvent, PlanItemListEvent
                    itemListEvent) {
                // Items are attached only when both replies have rtnCode 1. Otherwise an
                // ApiException carrying the plan reply's message goes to the error action, which
                // reports through a fresh PlanInfoEvent.
                if (planInfoEvent.rtnCode == 1 && itemListEvent.rtnCode == 1) {
                    planInfoEvent.dataList = itemListEvent.dataList;
                    return planInfoEvent;
                }
                throw new ApiException(planInfoEvent.rtnMsg);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).unsubscribeOn(Schedulers.io()).subscribe(EventActions
                .createSuccessAction(this), EventActions
                .<PlanInfoEvent>createErrorAction(new PlanInfoEvent(), this));
        subscriptions.add(subscription);
    }

    public void updateItemStatus(List<PlanItemInfo> dataList, final PlanItemInfo item) {
        if (dataList != null && dataList.size() > 0) {
            for (PlanItemInfo info : dataList) {
                // Only the first item with a matching itemId is changed, getting the new status
                // and the current time as timeCreate. No match leaves the list as it was.
                if (info.itemId == item.itemId) {
                    info.status = item.status;
                    info.timeCreate = DateUtil2.getCurrentTime();
                    break;
                }
            }
        }
    }

    public boolean allItemsDone(List<PlanItemInfo> dataList) {
        boolean allDone = true;
        if (dataList != null && dataList.size() > 0) {
            for (PlanItemInfo info : dataList) {
                // Once an item with a status other than 1 is seen, allDone stays false. A null or
                // empty list returns true.
                if (allDone && info.status == 1) {
                    continue;
                }
                allDone = false;
            }
        }
        return allDone;
    }

    public void resetItemStatus(List<PlanItemInfo> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (PlanItemInfo info : dataList) {
                // Every item is set back to status 0 in place.
                info.status = 0;
            }
        }
    }

    /*send plans to im*/
    public void shareToIm(long id, String accountTo) {
        ImShareRequest request = new ImShareRequest();
        request.id = id;
        request.accountTo = accountTo;
        // Share type is 103 here, against 101 in OrderContactPresenter.shareToIm.
        request.shareType = 103L;
        Subscription subscription = getApi().subscribeSk("imShare.mo", request, ImShareEvent.class,
                this);
        subscriptions.add(subscription);
    }

    /*搜索计划相关用户*/
    public void searchPlanUsers(boolean refresh, String key) {
        refreshing = refresh;
        SearchRequest request = new SearchRequest(key);
        request.pageNum = pageNum;

        if (refresh) {
            request.pageNum = 1;
        }
        // With a search key the page size is unlimited, so the reply holds all matches in one
        // page. An empty key keeps the request's default page size.
        if (!TextUtils.isEmpty(key)) {
            request.pageSize=Integer.MAX_VALUE;
        }
        Subscription subscription = getApi().subscribeSk("planUserList.mo", request, PlanUserListEvent.class,
                this);
        subscriptions.add(subscription);
    }

    private List<PlanUser> planUsers = new ArrayList<>();

    /**
     * Does the same merge as applyPlanList, on planUsers, and advances the same pageNum counter.
     */
    private void applyPlanUserList(PlanUserListEvent event) {

        List<PlanUser> dataList = event.dataList;

        boolean refresh = refreshing;
        if (refresh) {
            planUsers.clear();
            pageNum = 1;
        }
        pageNum++;

        if (dataList != null && dataList.size() > 0) {
            planUsers.addAll(dataList);
            event.end = dataList.size() != 10;
        } else {
            event.end = true;
        }
        event.dataList = planUsers;
    }
}

/*
 * Pages through the user's rewards and keeps every loaded page in one list, and also serves a
 * one-item query for the newest reward. Both requests share the same action and event class. The
 * latest flag set by the most recent call tells handleRewards whether a reply belongs to paging or
 * to the one-off query.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.RewardEvent;
import com.valdeza.ehealth.model.entity.coupon.Reward;
import com.valdeza.ehealth.model.param.PageRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RewardListPresenter extends BasePresenter {


    boolean refresh = true;

    private boolean latest = false;

    public int pageNum = 1;

    private List<Reward> rewards = new ArrayList<>();

    public void loadRewards(boolean refresh){
        this.refresh=refresh;
        latest = false;

        PageRequest request = new PageRequest();
        request.pageNum=pageNum;

        if(refresh) {
            request.pageNum=1;
        }
        Subscription subscription = getApi().subscribeSk("userRewardList.mo", request, RewardEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * The reply is passed on as it arrives and does not change the accumulated list or pageNum.
     */
    public void loadLatestReward(){
        latest = true;
        PageRequest request = new PageRequest();
        request.pageSize=1;
        request.pageNum=1;
        Subscription subscription = getApi().subscribeSk("userRewardList.mo", request, RewardEvent.class,this);
        subscriptions.add(subscription);
    }

    @Override
    public void onEvent(BaseEvent event) {
        if(event instanceof RewardEvent) {
            handleRewards((RewardEvent) event);
        }
        super.onEvent(event);
    }

    private void handleRewards(RewardEvent event){
        List<Reward> dataList = event.dataList;
        // A reply to loadLatestReward skips the paging bookkeeping and clears the flag.
        // loadRewards also clears it, so whichever call came last decides how the next reply is
        // handled.
        if(latest){
            latest = false;
            return;
        }
        if(refresh){
            this.rewards.clear();
            this.pageNum=1;
        }
        pageNum ++;
        if(dataList!=null && dataList.size()>0) {
            this.rewards.addAll(dataList);
        }
        // end holds when the accumulated count equals totalUser. dataList is replaced by the whole
        // accumulated list, not just this page.
        event.end = rewards.size() == event.totalUser ? true:false;
        event.dataList = rewards;
    }

}

/*
 * Reward list result. It has Reward items in dataList, a boolean end, and an int totalUser that
 * defaults to 0.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.coupon.Reward;

import java.util.List;

/**
 * 奖励列表
 */
public class RewardEvent extends BaseEvent {

    public RewardEvent() {
    }

    public RewardEvent(@Result int result) {
        super(result);
    }

    public List<Reward> dataList;
    public boolean end;
    public int totalUser;
}

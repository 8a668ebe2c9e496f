/*
 * Planned and executed step of a service order. compareTo orders steps by the text of planTime.
 */
package com.valdeza.ehealth.model.entity.order;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Planned step of a service order; steps sort by plan time.
 */
public class ServicePlanInfo implements Comparable<ServicePlanInfo> {
    public long planId;
    public long orderId;
    public long planUser;
    public long exeUser;
    public String planTime;
    public String planDesp;
    public String exeTime;
    public String exeDesp;
    public List<String> exeRecList;

    public ServicePlanInfo() {
    }

    public String getPlanTime() {
        return planTime;
    }

    @Override
    public int compareTo(@NonNull ServicePlanInfo o) {
        // The comparison is character by character, not numeric, so "9" sorts after "10". A null
        // planTime compares as the text "null".
        return String.valueOf(planTime).compareTo(String.valueOf(o.planTime));
    }
}

/*
 * Derives the localized status label, the main action label and the cancel action label of an
 * order from its string state code. It also provides small helpers for positive amounts, fund
 * lookup and service levels. The text comes from the application context's resources, so
 * ISATApplication must already hold a context when these methods run.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.order.Fund;

import java.util.List;

public class OrderStatusUtils {
    /**
     * States 4 and 5 are complete whatever the cancel fields say. With cancelType 0 the label
     * follows the state, and state 3 with orderService 2000103 gives the sign-success text. A
     * cancelled order with a positive cancelReasonId shows cancelled; without a reason it shows a
     * state-specific ended label. Any state still unmatched falls back to complete. A null state
     * throws NullPointerException.
     */
    public static String getOrderStatusText(String state, long cancelReasonId, long cancelType, long orderService) {
        if (state.equals("4") || state.equals("5")) {
            return ISATApplication.getContext().getString(R.string.complete);
        }
        String orderStateText = "";
        if (cancelType == 0) {
            // 未取消订单
            if (state.equals("1")) {
                orderStateText = ISATApplication.getContext().getString(R.string.unpay);
            }
            else if (state.equals("2")) {
                orderStateText = ISATApplication.getContext().getString(R.string.unconfirm);
            }
            else if (state.equals("3")) {
                if (orderService == 2000103L) {
                    orderStateText = ISATApplication.getContext().getString(R.string.sign_success);
                }
                else {
                    orderStateText = ISATApplication.getContext().getString(R.string.advicing);
                }
            }
        }
        else {
            // 已取消订单
            if (cancelReasonId > 0) {
                orderStateText = ISATApplication.getContext().getString(R.string.has_cancel);
            }
            else {
                if (state.equals("1")) {
                    orderStateText = ISATApplication.getContext().getString(R.string.complete_unpay);
                }
                else if (state.equals("2")) {
                    orderStateText = ISATApplication.getContext().getString(R.string.complete_unAccept);
                }
                else if (state.equals("3")) {
                    orderStateText = ISATApplication.getContext().getString(R.string.complete);
                }
            }
        }
        if (orderStateText.isEmpty()) {
            orderStateText = ISATApplication.getContext().getString(R.string.complete);
        }
        return orderStateText;
    }

    /**
     * States 1 and 4, and any unknown state, give an empty string, meaning there is no action to
     * show.
     */
    public static String getOrderActionText(String orderState) {
        String action = "";
        if (orderState.equals("1")) {

        }
        else if (orderState.equals("2")) {
            action = ISATApplication.getContext().getString(R.string.confirm_order);
        }
        else if (orderState.equals("3")) {
            action = ISATApplication.getContext().getString(R.string.contact_patient);
        }
        else if (orderState.equals("4")) {

        }
        else if (orderState.equals("5")) {
            action = ISATApplication.getContext().getString(R.string.see_comment);
        }
        return action;
    }

    /**
     * Returns 1 only when num parses as a float greater than zero; null, non-numeric or NaN input
     * is caught and gives 0. Example: "0.01" gives 1, while "-3" and "abc" give 0.
     */
    public static long parsePositiveFlag(String num) {
        try {
            if (Float.valueOf(num) > 0) {
                return 1;
            }
        }
        catch (Exception e) {

        }
        return 0;
    }

    /**
     * The loop does not stop at a match, so the last fund of the wanted type wins; null comes back
     * when none matches or the list is null or empty.
     */
    public static Fund findFundByType(List<Fund> fundList) {
        Fund fund = null;
        if (fundList != null && fundList.size() > 0) {
            for (Fund temp : fundList) {
                if (temp.fundType == 8103100L) {
                    fund = temp;
                }
            }

        }
        return fund;
    }

    public static String getCancelActionText(String orderState) {
        String action = "";
        if (orderState.equals("2")) {
            action = ISATApplication.getContext().getString(R.string.cancel_order);
        }
        else if (orderState.equals("3")) {
            action = ISATApplication.getContext().getString(R.string.stop_service);
        }
        return action;
    }

    public static boolean isLevelAtLeastTwo(int servLvl) {
        return servLvl >= 2;
    }

    public static boolean isLevelAtLeastThree(int servLvl) {
        return servLvl >= 3;
    }
    public static boolean isLevelAtLeastFour(int servLvl) {
        return servLvl >= 4;
    }
}

/*
 * Turns family records and service-order fields into display values. getDisplayName appends the
 * relation in full-width brackets when it is present, and getTagColor cycles through a fixed
 * palette. The order helpers map status, isEnd and evaId to text, colour and button visibility,
 * with isEnd taking precedence over status everywhere. applyOrderOp writes a review result back
 * onto an order.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.model.param.ServiceOrderOpRequest;

/**
 * 家人名称与服务订单状态。订单 status：0 待确认，1 服务中，2 已完成；isEnd 非 0 为已取消。
 */
public class FamilyNameUtil {

    /**
     * Indexed modulo its length, so position 5 reuses the first colour.
     */
    private static final String[] TAG_COLORS = {"#3F9AF7", "#F5A623", "#4CD964", "#FF6B6B", "#9B59B6"};

    /** 姓名（关系） */
    public static CharSequence getDisplayName(FamilyInfo family) {
        if (family.familyRelationName == null || family.familyRelationName.length() == 0) {
            return family.name;
        }
        return family.name + "（" + family.familyRelationName + "）";
    }

    public static int getDefaultImageRes(long servType) {
        return R.drawable.ic_pack;
    }

    public static int getServiceTypeIcon(long servType) {
        return getDefaultImageRes(servType);
    }

    /** 标签颜色按位置循环 */
    public static String getTagColor(int position) {
        return TAG_COLORS[position % TAG_COLORS.length];
    }

    public static CharSequence getStatusText(long status, long isEnd) {
        int res;
        // A cancelled order shows as cancelled whatever its status.
        if (isEnd != 0) {
            res = R.string.has_cancel;
        } else if (status == 0) {
            res = R.string.unconfirm;
        } else if (status == 1) {
            res = R.string.serving;
        } else if (status == 2) {
            res = R.string.server_completed;
        } else {
            // Status values outside 0 to 2 get no text.
            return "";
        }
        return ISATApplication.getInstance().getString(res);
    }

    public static int getStatusColor(long status, long isEnd) {
        // Cancelled and completed orders are grey; pending orders are yellow, and any other status
        // is green.
        if (isEnd != 0 || status == 2) {
            return R.color.gray_text;
        }
        return status == 0 ? R.color.yellow : R.color.green;
    }

    public static boolean showLeftButton(long status, long isEnd) {
        return isEnd == 0 && status == 0;
    }

    public static boolean showRightButton(long status, long isEnd, long evaId) {
        // A completed order shows the right button only when evaId is positive.
        return isEnd == 0 && (status == 0 || status == 1 || (status == 2 && evaId > 0));
    }

    public static boolean showMenu(long status, long isEnd, long evaId) {
        return showLeftButton(status, isEnd) || showRightButton(status, isEnd, evaId);
    }

    public static CharSequence getLeftButtonText(long status, long isEnd) {
        return showLeftButton(status, isEnd) ? ISATApplication.getInstance().getString(R.string.cancel_order) : "";
    }

    public static CharSequence getRightButtonText(long status, long isEnd, long evaId) {
        if (!showRightButton(status, isEnd, evaId)) {
            return "";
        }
        // Right button for each status: 0 confirms, 1 contacts the patient, and 2 shows the
        // comment.
        int res = status == 0 ? R.string.confirm_order : status == 1 ? R.string.contact_patient : R.string.see_comment;
        return ISATApplication.getInstance().getString(res);
    }

    /** 审核结果写回订单：负的 status 为取消 */
    public static void applyOrderOp(ServiceOrder order, ServiceOrderOpRequest request) {
        // A negative status marks the order ended and leaves its status field unchanged. Otherwise
        // the status is narrowed to int and stored.
        if (request.status < 0) {
            order.isEnd = 1;
        } else {
            order.status = (int) request.status;
        }
    }
}

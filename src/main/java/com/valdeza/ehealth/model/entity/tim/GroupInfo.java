package com.valdeza.ehealth.model.entity.tim;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

/**
 * Groups the signed-in user belongs to, with their message options, as TIM keeps them.
 */
public class GroupInfo {

    private static GroupInfo instance;

    public static GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public boolean isInGroup(String groupId) {
        return getMessageOpt(groupId) != null;
    }

    public TIMGroupReceiveMessageOpt getMessageOpt(String groupId) {
        return TIMGroupManager.getInstance().getReceiveMessageOpt(groupId);
    }
}

package com.valdeza.ehealth.model.entity.tim;

import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups the signed-in user belongs to, with their message options.
 */
public class GroupInfo {

    private static GroupInfo instance;
    private final Map<String, TIMGroupReceiveMessageOpt> groups = new HashMap<>();

    public static GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public boolean isInGroup(String groupId) {
        return groups.containsKey(groupId);
    }

    public TIMGroupReceiveMessageOpt getMessageOpt(String groupId) {
        return groups.get(groupId);
    }
}

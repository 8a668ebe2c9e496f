// Stand-in for Tencent IM SDK (TIM) TIMGroupManager: keeps each group's receive option and reports success.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private static final Map<String, TIMGroupReceiveMessageOpt> options = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        options.put(groupId, opt);
        cb.onSuccess();
    }

    /** The option last set for the group, or null while none is. */
    public TIMGroupReceiveMessageOpt getReceiveMessageOpt(String groupId) {
        return options.get(groupId);
    }
}

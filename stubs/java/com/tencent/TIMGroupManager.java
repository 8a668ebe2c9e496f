// Stand-in for Tencent IM SDK (TIM) TIMGroupManager: keeps each group's receive option.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, TIMGroupReceiveMessageOpt> receiveOpts = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        receiveOpts.put(groupId, opt);
        cb.onSuccess();
    }
}

// Stand-in for Tencent IM SDK (TIM) TIMGroupManager: takes each group's receive option and reports success.
package com.tencent;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        cb.onSuccess();
    }
}

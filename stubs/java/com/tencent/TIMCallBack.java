// Stand-in for Tencent IM SDK (TIM) TIMCallBack.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

// Stand-in for Tencent IM SDK (TIM) TIMGroupReceiveMessageOpt.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, ReceiveNotNotify
}

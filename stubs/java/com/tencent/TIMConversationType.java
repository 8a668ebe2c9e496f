// Stand-in for Tencent IM SDK (TIM) TIMConversationType.
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}

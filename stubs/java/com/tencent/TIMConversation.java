// Stand-in for Tencent IM SDK (TIM) TIMConversation (type only).
package com.tencent;

public class TIMConversation {
}

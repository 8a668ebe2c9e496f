// Stand-in for Tencent AVSDK AVVideoCtrl: keeps the beauty level.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    private float beautyParam;

    public boolean inputBeautyParam(float value) {
        beautyParam = value;
        return true;
    }
}

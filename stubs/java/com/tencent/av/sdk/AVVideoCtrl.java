// Stand-in for Tencent AVSDK AVVideoCtrl: takes the beauty level.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    public boolean inputBeautyParam(float value) {
        return true;
    }
}

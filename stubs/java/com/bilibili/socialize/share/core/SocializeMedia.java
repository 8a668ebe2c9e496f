// Stand-in for BiliShare SocializeMedia: the share targets.
package com.bilibili.socialize.share.core;

public enum SocializeMedia {
    WEIXIN, WEIXIN_MONMENT, SINA, QZONE, QQ, GENERIC, COPY
}

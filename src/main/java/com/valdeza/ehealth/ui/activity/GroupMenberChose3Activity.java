package com.valdeza.ehealth.ui.activity;

/**
 * 站内分享服务包（ShareGroupDialog type 2，newsId为packdetailsid）到所选群
 */
public class GroupMenberChose3Activity extends GroupMenberChose1Activity {

    @Override
    public long getShareType() {
        return 108;
    }
}

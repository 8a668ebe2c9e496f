package com.valdeza.ehealth.ui.activity;

/**
 * 站内分享推广员招募（ShareGroupDialog type 1，newsId为机构id）到所选群
 */
public class GroupMenberChose2Activity extends GroupMenberChose1Activity {

    @Override
    public long getShareType() {
        return 107;
    }
}

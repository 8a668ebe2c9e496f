/*
 * Reuses AddOnFragment's list but keeps only users with add status 3.
 */
package com.valdeza.ehealth.ui.fragment.user;

/**
 * 已添加：添加状态为3的（DistributionTabFragment 标签页）
 */
public class AddHasFragment extends AddOnFragment {

    @Override
    public boolean keep(int addStatus) {
        return addStatus == 3;
    }
}

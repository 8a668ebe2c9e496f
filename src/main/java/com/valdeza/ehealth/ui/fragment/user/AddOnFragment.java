package com.valdeza.ehealth.ui.fragment.user;

/**
 * 添加中：添加状态为2的（DistributionTabFragment 标签页）
 */
public class AddOnFragment extends AddWaitFragment {

    @Override
    public boolean keep(int addStatus) {
        return addStatus == 2;
    }
}

package com.valdeza.ehealth.ui.fragment;

/**
 * 分配：待添加、添加中、已添加（参数 categories、title，见 IntentHelper.openDistributionList）
 */
public class DistributionTabFragment extends TabPagerFragment {
}

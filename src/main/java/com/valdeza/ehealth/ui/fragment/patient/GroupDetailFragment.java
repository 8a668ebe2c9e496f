package com.valdeza.ehealth.ui.fragment.patient;

/**
 * 群详情：与GroupMessageFragment相同（参数identify = 群id）
 */
public class GroupDetailFragment extends GroupMessageFragment {
}

package com.valdeza.ehealth.ui.fragment.order;

/**
 * 图文问诊一个状态（category）的订单页，条数经 TabFragEvent 显示在标签上
 */
public class PictureOrderCategoryFragment extends OrderListFragment {
}

/*
 * Same order list as its parent, with only the title replaced by the mine_order string.
 */
package com.valdeza.ehealth.ui.fragment.order;

import com.valdeza.ehealth.R;

/**
 * 我的订单：与打开它的订单（orderdetail）同状态（category）的图文问诊订单
 */
public class PictureOrderListFragment extends OrderListFragment {

    @Override
    public String getTitle() {
        return getString(R.string.mine_order);
    }
}

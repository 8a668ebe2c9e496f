/*
 * Shows the same request list as ApplyListFragment, titled "新朋友".
 */
package com.valdeza.ehealth.ui.fragment.contact;

/**
 * 新朋友：好友申请列表（ApplyListFragment）
 */
public class NewFriendFragment extends ApplyListFragment {

    @Override
    public String getTitle() {
        return "新朋友";
    }
}

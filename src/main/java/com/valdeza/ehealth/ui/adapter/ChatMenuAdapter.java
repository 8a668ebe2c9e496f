/*
 * Shows chat menu entries, each an image and a title taken from resource ids, from a list that
 * setMenus replaces whole before refreshing the view.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.im.ImChatMenu;

import java.util.List;

public class ChatMenuAdapter extends BaseListAdapter {

    List<ImChatMenu> menus;

    public void setMenus(List<ImChatMenu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        ImChatMenu menu = getMenu(position);
        holder.setImageRes(R.id.iv_img, menu.imgRes);
        holder.setTextRes(R.id.tv_name, menu.titleRes);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setMenus supplies one.
        return menus == null ? 0 : menus.size();
    }

    public ImChatMenu getMenu(int position) {
        return menus.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_menu;
    }
}

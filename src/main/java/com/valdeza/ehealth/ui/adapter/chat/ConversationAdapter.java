package com.valdeza.ehealth.ui.adapter.chat;

import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.tim.NomalConversation;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

/**
 * The conversations of the list it is given (the presenter's, sorted by the page): name, unread
 * count and avatar.
 */
public class ConversationAdapter extends BaseRecyclerAdapter {

    final List<NomalConversation> conversations;

    public ConversationAdapter(List<NomalConversation> conversations) {
        this.conversations = conversations;
    }

    public NomalConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public int getItemCount() {
        return conversations == null ? 0 : conversations.size();
    }

    /**
     * 1 for a pinned conversation, whose swipe menu offers cancel_top instead of set_top; -1 for one
     * with no relation (relId 0), whose swipe menu only deletes.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).relId <= 0 ? -1 : getItem(position).sortTop == 1 ? 1 : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_row;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        NomalConversation conversation = getItem(position);
        long unread = conversation.getUnreadNum();
        holder.setText(R.id.tv_name, conversation.nick == null ? conversation.getIdentify() : conversation.nick)
                .setText(R.id.tv_add, String.valueOf(unread))
                .setVisible(R.id.tv_add, unread > 0);
        int icon = AvatarIcons.getAvatarIcon(1, conversation.sysType);
        com.valdeza.ehealth.image.ImageLoader.getInstance().loadImage(holder.getItemView().getContext(),
                (ImageView) holder.getView(R.id.iv_ava), android.net.Uri.parse(conversation.faceUrl == null ? "" : conversation.faceUrl),
                true, icon, icon);
    }
}

/*
 * Backs a chat conversation list with an ArrayAdapter, binding each conversation into a recycled
 * row and narrowing the rows with a text filter. getView reads rows from allConversations and
 * resolves display names through the chat SDK's group and chat-room managers. The inner filter
 * matches against visibleConversations, a full copy of the list, and publishResults writes the
 * matches back into allConversations. The filtering flag must be set before publishResults calls
 * notifyDataSetChanged. That keeps the override from copying the filtered rows over the full copy.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.util.DateUtils;
import com.valdeza.ehealth.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * conversation list adapter
 */
public class ConversationListAdapter extends ArrayAdapter {

    /**
     * This is the same list object the constructor received and ArrayAdapter holds. Filtering
     * therefore clears and refills the caller's own list. getCount and getConversation read from
     * it, so it is exactly what the ListView shows.
     */
    private List<EMConversation> allConversations;
    /**
     * A separate copy of the full, unfiltered list. The filter always scans it, and an empty
     * prefix restores from it. notifyDataSetChanged refreshes it from allConversations, except
     * right after a filter result is published.
     */
    private List<EMConversation> visibleConversations;
    private ConversationFilter conversationFilter;
    /**
     * Set by publishResults just before its notifyDataSetChanged call and cleared by that same
     * call, so filtered rows are never copied into visibleConversations.
     */
    private boolean filtering;
    private EaseConversationList.MessageFormatter messageFormatter;

    protected int conversationTextColor;
    protected int unreadTextColor;
    protected int timeTextColor;
    protected float timeTextSize;
    /**
     * A size of zero leaves the row layout's own text size; a nonzero value is applied in pixels.
     */
    protected int nameTextSize;
    protected int messageTextSize;

    @Override
    public Object getItem(int i) {
        return getConversation(i);
    }

    @Override
    public int getCount() {
        return allConversations.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a conversation's id changes once filtering removes rows before it.
        return i;
    }

    public EMConversation getConversation(int position) {
        // Returns null for any position at or past the end instead of throwing; getItem passes
        // that null on.
        if (position < allConversations.size())
            return allConversations.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
        }

        // The holder kept in the view's tag lets a recycled row skip the findViewById lookups,
        // which run once per inflated row.
        ConversationViewHolder holder = (ConversationViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ConversationViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.msgStateView = convertView.findViewById(R.id.msg_state);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);
            holder.mentionedView = (TextView) convertView.findViewById(R.id.mentioned);
            convertView.setTag(holder);
        }
        // The background is reset on every bind because a recycled row may still carry another
        // row's state.
        holder.itemLayout.setBackgroundResource(R.drawable.ease_mm_listitem);
        EMConversation conversation = getConversation(position);
        // get conversation id (group id or chat user id)
        String conversationUsername = conversation.conversationId();
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // group conversation
            String groupId = conversation.conversationId();
            holder.avatarView.setImageResource(R.drawable.ease_group_icon);
            // The group name comes from the SDK's group manager; when it returns null, the raw
            // conversation id is shown.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversationUsername);
            holder.nameView.setText(group != null ? group.getGroupName() : conversationUsername);
        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            // chat room conversation
            holder.avatarView.setImageResource(R.drawable.ease_group_icon);
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(conversationUsername);
            // A chat room falls back to its id when the room is unknown or its name is empty.
            holder.nameView.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : conversationUsername);
            holder.mentionedView.setVisibility(View.GONE);
        } else {
            holder.avatarView.setImageResource(R.drawable.ic_im_default_user);
            holder.nameView.setText(conversationUsername);
            holder.mentionedView.setVisibility(View.GONE);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            // show unread message count
            holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            holder.unreadView.setVisibility(View.INVISIBLE);
        }

        // getLastMessage is read only when the conversation holds at least one message; empty
        // conversations get blank time and message text.
        if (conversation.getAllMsgCount() != 0) {
            // show the content of latest message
            EMMessage lastMessage = conversation.getLastMessage();
            String content = null;
            if (messageFormatter != null) {
                content = messageFormatter.format(lastMessage);
            }
            // When there is no formatter, or it returns null, the message text is cleared.
            holder.messageView.setText(content);

            holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            // The failure marker shows only for messages this side sent whose status is FAIL;
            // received messages never show it.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                holder.msgStateView.setVisibility(View.VISIBLE);
            } else {
                holder.msgStateView.setVisibility(View.GONE);
            }
        } else {
            holder.timeView.setText("");
            holder.messageView.setText("");
            holder.msgStateView.setVisibility(View.GONE);
        }


        holder.nameView.setTextColor(conversationTextColor);
        // Message text always uses unreadTextColor, whatever the unread count.
        holder.messageView.setTextColor(unreadTextColor);
        holder.timeView.setTextColor(timeTextColor);


        if (nameTextSize != 0) {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        }
        if (messageTextSize != 0) {
            holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        }
        if (timeTextSize != 0) {
            holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }
        return convertView;
    }

    private static class ConversationViewHolder {
        TextView nameView;
        TextView unreadView;
        TextView messageView;
        TextView timeView;
        ImageView avatarView;
        View msgStateView;
        RelativeLayout itemLayout;
        TextView mentionedView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!filtering) {
            // Outside a filter publish, any change is taken as the new full list. For example,
            // after the caller adds a conversation and notifies, the copy is rebuilt from
            // allConversations.
            visibleConversations.clear();
            visibleConversations.addAll(allConversations);
        }
        filtering = false;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and then reused for every query.
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter(allConversations);
        }
        return conversationFilter;
    }

    private class ConversationFilter extends Filter {
        List<EMConversation> mOriginalValues = null;

        public ConversationFilter(List<EMConversation> conversations) {
            mOriginalValues = conversations;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<EMConversation>();
            }
            if (prefix == null || prefix.length() == 0) {
                // A null or empty prefix returns the full copy, which publishResults puts back
                // into allConversations, undoing an earlier filter.
                results.values = visibleConversations;
                results.count = visibleConversations.size();
            } else {
                if (visibleConversations.size() > mOriginalValues.size()) {
                    mOriginalValues = visibleConversations;
                }
                String prefixString = prefix.toString();
                // Matching scans the full copy rather than the rows currently shown, so a shorter
                // prefix widens the results again.
                final List<EMConversation> source = visibleConversations;
                final int count = source.size();
                final List<EMConversation> newValues = new ArrayList<EMConversation>();

                for (int i = 0; i < count; i++) {
                    final EMConversation conversation = source.get(i);
                    String username = conversation.conversationId();

                    // 获取群组名称
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                    // Only group conversations are renamed; chat rooms and single chats are
                    // matched by their id.
                    if (group != null) {
                        username = group.getGroupName();
                    }

                    // 首先匹配开头
                    if (username.startsWith(prefixString)) {
                        newValues.add(conversation);
                    } else {
                        // Matching is case-sensitive. Prefix "ab" fails startsWith on "xy abc",
                        // which then splits into "xy" and "abc" and matches on "abc"; "xyabc"
                        // would not match. The break adds each conversation at most once.
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        // 按空格隔开，再次匹配
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(conversation);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first makes the shown list exactly the result set.
            allConversations.clear();
            if (results.values != null) {
                allConversations.addAll((List<EMConversation>) results.values);
            }
            // With no matches, notifyDataSetInvalidated runs instead. It does not call the
            // override above, so the full copy is left as is and filtering stays false.
            if (results.count > 0) {
                filtering = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    protected ConversationListAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
        // The caller's list is kept by reference; only visibleConversations is a fresh copy.
        allConversations = objects;
        visibleConversations = new ArrayList<EMConversation>();
        visibleConversations.addAll(objects);
    }
}

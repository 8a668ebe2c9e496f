// Stand-in for the EaseUI kit (com.hyphenate.easeui.ui.EaseChatFragment, as the app's copy had it), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * The chat page: title bar, the messages of the conversation and an input that sends through
 * EMClient. Arguments: "userId" is the conversation id, "chatType" 1 single chat (default), 2 group,
 * 3 chat room. The app's copy added a consult bar (rl with tv_time) and two buttons (tv_open,
 * tv_message), hidden until the app shows them. The helper decides what clicks do.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected ClipboardManager clipboard;
    protected EMMessage contextMenuMessage;
    protected EaseChatExtendMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    protected TextView tv_open;
    protected TextView tv_message;
    protected TextView tv_time;
    protected View rl;
    private EaseChatFragmentHelper chatFragmentHelper;

    public interface EaseChatFragmentHelper {
        /** Sets the attributes of each outgoing message. */
        void onSetMessageAttributes(EMMessage message);

        /** Title bar details button. */
        void onEnterToChatDetails();

        /** Title bar title. */
        void onEnterToChatDetails1();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** True when the click is handled. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        chatType = args == null ? 1 : args.getInt("chatType", 1);
        toChatUsername = args == null ? null : args.getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    /** roaming: fetch older messages from the server; there is none, so it is ignored. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        View view = getView();
        titleBar = view.findViewById(R.id.title_bar);
        messageList = view.findViewById(R.id.message_list);
        inputMenu = view.findViewById(R.id.input_menu);
        rl = view.findViewById(R.id.rl);
        tv_time = view.findViewById(R.id.tv_time);
        tv_open = view.findViewById(R.id.tv_open);
        tv_message = view.findViewById(R.id.tv_message);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        extendMenuItemClickListener = (itemId, v) -> {
            if (chatFragmentHelper != null) chatFragmentHelper.onExtendMenuItemClick(itemId, v);
        };
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(this::sendTextMessage);
    }

    protected void setUpView() {
        // The title is always the raw conversation id in this stub; EaseUI shows the user's
        // nickname or the group's name when it knows one.
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatFragmentHelper != null) chatFragmentHelper.onEnterToChatDetails();
        });
        titleBar.setTitleClickListener(v -> {
            if (chatFragmentHelper != null) chatFragmentHelper.onEnterToChatDetails1();
        });
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, chatType == 2
                ? EMConversation.EMConversationType.GroupChat : chatType == 3
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        messageList.init(conversation, chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider());
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleLongClick(message);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) chatFragmentHelper.onAvatarLongClick(username);
            }
        });
    }

    /** Adds the extend menu items; the kit's own (camera, album, location) are left out. */
    protected void registerExtendMenuItem() {
    }

    /** Whether to send typing notices; there is no server to send them to. */
    protected boolean turnOnTyping() {
        return false;
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public void hideTitleBar() {
        if (titleBar != null) titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    public void onBackPressed() {
        if (chatType == 2) EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
        getActivity().finish();
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** Sends the file as a file message; only its path is kept. */
    protected void sendFileByUri(Uri uri) {
        // A URI with any scheme other than file is sent as its whole string, where EaseUI resolves
        // a content URI to a file path before sending.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        sendMessage(EMMessage.createFileSendMessage(path, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatType == 2) message.setChatType(EMMessage.ChatType.GroupChat);
        else if (chatType == 3) message.setChatType(EMMessage.ChatType.ChatRoom);
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    /** Puts "@username " at the cursor of a group chat's input. */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (chatType != 2 || username == null || username.equals(EMClient.getInstance().getCurrentUser())) return;
        EditText editText = inputMenu.getPrimaryMenu().getEditText();
        // EaseUI also records the mentioned user with EaseAtMessageHelper and inserts the nickname
        // when one is known; this stub records nothing and inserts the account name.
        editText.getText().insert(Math.max(0, editText.getSelectionStart()), (autoAddAtSymbol ? "@" : "") + username + " ");
    }

    protected void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    /**
     * EaseUI refreshes only for messages of this conversation; this stub marks this conversation
     * read and refreshes on any arrival, whatever conversation the messages belong to.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // What arrives while the chat is open is read.
        conversation.markAllMessagesAsRead();
        messageList.refreshSelectLast();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        messageList.refresh();
    }
}

// Stand-in for the EaseUI kit (com.hyphenate.easeui.ui.EaseConversationListFragment, as the app's copy had it), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversations kept by EMClient that hold messages, newest first. The app's copy added a
 * header with left_image, ll_choice and right_image; the error item container is hidden until the
 * connection is lost (only when a run reports it: there is no chat server).
 */
public class EaseConversationListFragment extends Fragment {
    protected EaseConversationList conversationListView;
    protected FrameLayout errorItemContainer;
    protected View left_image;
    protected View right_image;
    protected View ll_choice;
    protected List<EMConversation> conversationList = new ArrayList<>();
    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            errorItemContainer.setVisibility(View.GONE);
        }

        @Override
        public void onDisconnected(int error) {
            onConnectionDisconnected();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    protected void initView() {
        View view = getView();
        conversationListView = view.findViewById(R.id.list);
        errorItemContainer = view.findViewById(R.id.fl_error_item);
        left_image = view.findViewById(R.id.left_image);
        right_image = view.findViewById(R.id.right_image);
        ll_choice = view.findViewById(R.id.ll_choice);
    }

    protected void setUpView() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
    }

    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMsgCount() > 0) list.add(conversation);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /** Called by the app's conversation filter when its choice changes. */
    public void OnChange() {
    }
}

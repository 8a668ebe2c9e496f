/*
 * Shows the chat conversation list and fills in each conversation's name and avatar from data a
 * presenter loads. initView registers the fragment on EventBus and asks the presenter to load. The
 * reply arrives in onEvent, which drops events from other presenters. There the shared
 * conversations list is rebuilt, a user map keyed by conversation id is stored in the app context
 * and the contact store, and the view is set up again. Tapping a row opens the chat screen with
 * extras taken from the matching entry in conversations, and the row's context menu deletes that
 * conversation. The register in initView is paired with the unregister in onDestroy.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.valdeza.ehealth.AppContext;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.db.ContactStore;
import com.valdeza.ehealth.db.InviteMessgeDao;
import com.valdeza.ehealth.db.UserDao;
import com.valdeza.ehealth.event.ConversationListEvent;
import com.valdeza.ehealth.model.entity.tim.NomalConversation;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.presenter.ConversationPresenter;
import com.valdeza.ehealth.ui.widget.dialog.ChoiceDialog;
import com.valdeza.ehealth.ui.widget.dialog.FristMessageDialog;
import com.valdeza.ehealth.util.IntentHelper;
import com.tencent.TIMConversation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener {

    /**
     * Rebuilt on each successful load event, with system entries first and then the presenter's
     * dataList. The row-click handler looks entries up here by account to add chat extras.
     */
    public List<NomalConversation> conversations = new LinkedList<>();

    /**
     * Created in initView. Events whose presenter field holds another instance are ignored, so
     * only this fragment's own loads are handled.
     */
    ConversationPresenter presenter;
    private TextView errorText;
    /**
     * Dismissed by dismissProgressDialog when a load succeeds; the null check there covers the
     * case where it was never set.
     */
    ProgressDialog progressDialog;


    @Override
    protected void initView() {
        super.initView();
        // The network-error row is added once to the base class's errorItemContainer;
        // onConnectionDisconnected later writes its message into errorText.
        View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);

        left_image.setOnClickListener(this);
        right_image.setOnClickListener(this);
        ll_choice.setOnClickListener(this);

        // Registering before loadConversations lets this fragment receive the presenter's result
        // event.
        EventBus.getDefault().register(this);
        presenter = new ConversationPresenter();
        presenter.loadConversations();

    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Long presses on list rows then open the menu built in onCreateContextMenu.
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // A conversation whose id equals the logged-in user's id is refused with a toast
                // instead of opening a chat.
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    // chatType is set only for group conversations: 3 for chat rooms, and 2 for
                    // other groups, which also reset the app's group manager first. Single chats
                    // carry no chatType extra.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                        } else {
                            AppContext.getInstance().getGroupManager().reset();
                            intent.putExtra("chatType", 2);
                        }

                    }
                    // Scans the loaded entries for one whose account equals the conversation id.
                    // If several match, the later entry's extras overwrite the earlier ones; with
                    // no match only userId and identify are sent.
                    if (conversations != null && conversations.size() > 0){
                        for (int i=0;i< conversations.size(); i++){
                            if (username.equals(conversations.get(i).account)){
                                intent.putExtra("intype",conversations.get(i).sysType);
                                intent.putExtra("grouptype",conversations.get(i).groupType);
                                intent.putExtra("nickname",conversations.get(i).nick);
                                // The username extra carries the nickname, not the account; the
                                // account goes in userId below.
                                intent.putExtra("username",conversations.get(i).nick);



                                // Entries with groupType 6 also get sixin set to 3.
                                if (conversations.get(i).groupType == 6){
                                        intent.putExtra("sixin", 3);
                                }


                            }
                        }
                    }
                    intent.putExtra("userId", username);
                    intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                    startActivity(intent);
                }
            }
        });
        super.setUpView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // hasNetwork separates a chat-server connection failure (network present) from having no
        // network at all, and picks the message the error row shows.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The long-pressed row's position comes from the adapter context-menu info attached to the
        // selected item.
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        int menuItemId = item.getItemId();
        // delete_message removes the stored messages along with the conversation, while
        // delete_conversation removes only the conversation. Any other item also leaves
        // deleteMessage false.
        boolean deleteMessage = false;
        if (menuItemId == R.id.delete_message) {
            deleteMessage = true;
        } else if (menuItemId == R.id.delete_conversation) {
            deleteMessage = false;
        }
        // A null row returns true, consuming the selection without deleting anything.
        if (tobeDeleteCons == null) {
            return true;
        }

        // Group chats also drop their at-me record, so the mention marker does not outlive the
        // conversation.
        if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        try {
            // 删除此会话
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
            // Invite messages stored under the same id are removed as well.
            new InviteMessgeDao(getActivity()).deleteMessage(tobeDeleteCons.conversationId());

            if (deleteMessage)
                EaseDingMessageHelper.get().delete(tobeDeleteCons);//同时删除ding消息
        } catch (Exception e) {
            // A failure in any of these deletions is only printed; the list is still refreshed and
            // true is returned.
            e.printStackTrace();
        }

        // Redraws the list, then asks the host activity for a new unread count. The cast assumes
        // the fragment sits inside DoctorMainActivity and throws ClassCastException otherwise.
        refresh();

        // update unread count
        ((DoctorMainActivity) getActivity()).refreshUnreadCount();
        return true;
    }


    @Override
    public void onClick(View v) {
        // Handles three header controls. The left image opens the chat detail page through
        // IntentHelper by class name, the right image shows the first-message dialog, and the
        // choice area shows a ChoiceDialog that receives this fragment as its listener.
        switch (v.getId()) {
            case R.id.left_image:
                IntentHelper.startCommonPage(getContext(), ChatDetailActivity.class.getName());
                break;
            case R.id.right_image:
                FristMessageDialog ytxSetDialog = new FristMessageDialog(getActivity());
                ytxSetDialog.show();
                break;
            case R.id.ll_choice:
                final ChoiceDialog choiceWarningDialog = new ChoiceDialog(getActivity(), this);
                choiceWarningDialog.showDialog();
                break;
        }
    }

    @Subscribe
    public void onEvent(ConversationListEvent event) {
        // Events posted for another presenter instance are dropped.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            // 1000 is a successful load.
            case 1000:
                dismissProgressDialog();

                // The stored contact list is read here, before userDao clears the contacts table,
                // and is merged into map below.
                Map<String, EaseUser> contactList = ContactStore.getInstance().getContactList();

                UserDao userDao = new UserDao(getContext());
                userDao.clearContacts();

                conversations.clear();
                Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
                // Holds the id of every conversation the chat SDK has locally.
                List<String> alldate = new ArrayList<>();

                for(EMConversation conversation : conversationMap.values()){
                    alldate.add(conversation.conversationId());
                }

                Map<String, EaseUser> map = new ArrayMap<>();
                for (int i = 0;i<alldate.size();i++){
                    NomalConversation conversation = new NomalConversation(new TIMConversation());
                    // Each of the four fixed system conversation ids gets a placeholder entry
                    // whose account and nick are the id itself and whose sysType is 2. Other ids
                    // get no entry here, and the new conversation object is dropped.
                    if (alldate.get(i).equals("关注我的")){
                        conversation.account = "关注我的";
                        conversation.nick = "关注我的";
                        conversation.sysType = 2;
                        conversations.add(conversation);
                    }else if (alldate.get(i).equals("系统消息")){
                        conversation.account = "系统消息";
                        conversation.sysType = 2;
                        conversation.nick = "系统消息";
                        conversations.add(conversation);
                    }else if (alldate.get(i).equals("工作通知")){
                        conversation.account = "工作通知";
                        conversation.nick = "工作通知";
                        conversation.sysType = 2;
                        conversations.add(conversation);
                    }else if (alldate.get(i).equals("患者分配")){
                        conversation.account = "患者分配";
                        conversation.nick = "患者分配";
                        conversation.sysType = 2;
                        conversations.add(conversation);
                    }
                }

                // Presenter results follow the system entries, so the list holds system entries
                // first, then entries in dataList order.
                conversations.addAll(event.dataList);

                // Contacts go into map first, so a user built below replaces any contact with the
                // same account.
                map.putAll(contactList);

                // When the entry count equals the SDK's conversation count, each entry whose
                // account matches a local id becomes an EaseUser with its nick and faceUrl.
                // Example: ids [A, B] with entries A and B give two users keyed A and B.
                if (conversations.size() == conversationMap.size()) {
                    for (int i = 0; i < conversationMap.size(); i++) {
                        for (int j = 0; j < alldate.size(); j++) {
                            if (conversations.get(i).account.equals(alldate.get(j))) {
                                EaseUser easeUser = new EaseUser(conversations.get(i).account);
                                easeUser.setNickname(conversations.get(i).nick);
                                easeUser.setAvatar(conversations.get(i).faceUrl);
                                map.put(conversations.get(i).account, easeUser);
                            }
                        }
                    }
                } else {
                    // Otherwise each matched id is removed from alldate as it is used. Example:
                    // ids [A, B, C] with entries A and B leave [C], and conversation C is then
                    // deleted along with its messages.
                    if (conversationMap.size() > 0) {
                        for (int i = 0; i < conversations.size(); i++) {
                            for (int j = 0; j < alldate.size(); j++) {
                                if (conversations.get(i).account.equals(alldate.get(j))) {
                                    EaseUser easeUser = new EaseUser(conversations.get(i).account);
                                    easeUser.setNickname(conversations.get(i).nick);
                                    easeUser.setAvatar(conversations.get(i).faceUrl);
                                    map.put(conversations.get(i).account, easeUser);
                                    alldate.remove(alldate.get(j));
                                }
                            }
                        }

                        // 删除没有对应会话信息的会话
                        if (alldate.size() > 0){
                            for (int k=0; k<alldate.size(); k++){
                                EMClient.getInstance().chatManager().deleteConversation(alldate.get(k), true);
                            }
                        }
                    }
                }

                // The merged map, holding contacts plus conversation users, becomes the app-wide
                // contact list and is also saved through ContactStore as a list.
                AppContext.getInstance().setContactList(map);

                List<EaseUser> list = new ArrayList<>();
                for (EaseUser user1 : map.values())
                {
                    list.add(user1);

                }

                //更新联系人
                ContactStore.getInstance().saveContactList(list);

                // The list is made visible and rebuilt through setUpView, which also reattaches
                // the row-click listener.
                conversationListView.setVisibility(View.VISIBLE);
                setUpView();
                break;

            // On load failure every local conversation is removed from the list, keeping its
            // stored messages, before the list is redrawn.
            case 1001:
                Map<String, EMConversation> conversationMap1 = EMClient.getInstance().chatManager().getAllConversations();
                List<String> alldate1 = new ArrayList<>();

                if (conversationMap1.size()>0){
                    for(EMConversation conversation : conversationMap1.values()){
                        alldate1.add(conversation.conversationId());
                    }
                    if (alldate1.size() > 0){
                        for (int k=0; k<alldate1.size(); k++){
                            EMClient.getInstance().chatManager().deleteConversation(alldate1.get(k), false);
                        }
                    }
                }


                // Rebuilds the list after the removals.
                setUpView();
                break;
        }
    }


    @Override
    public void OnChange() {
        // Reloads through the same presenter, so the result comes back through onEvent.
        presenter.loadConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView; without it the bus would keep delivering events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }


}

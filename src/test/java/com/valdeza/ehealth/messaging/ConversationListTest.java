/*
 * Drives the doctor's main screen under Robolectric and checks its conversation list against the
 * chat client's local conversations and the reply served for sk/imConversationList.mo. Each test
 * starts from the @Before state, where the client is logged in as 7 and holds one conversation
 * with 13 and one with 14. The test serves a list reply before conversationList() opens
 * DoctorMainActivity. The tests check three things: rows appear for conversations that are both
 * local and in the reply, plus 工作通知; local conversations missing from the reply are gone
 * afterwards; and a refused reply empties the local store while the retained conversation objects
 * keep their messages.
 */
package com.valdeza.ehealth.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.user.ChatDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The conversation list of tab 0. */
public class ConversationListTest extends JobTestBase {

    /** The doctor signed in to chat, with one earlier message to patient 13 and one to 14. */
    @Before
    public void chatWithTwoPatients() throws Exception {
        EMClient.getInstance().login("7", "sig", null);
        // Sending one text to each of 13 and 14 gives each a local conversation holding one
        // message; the tests later expect the served list to keep or prune these.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("您好", "13"));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("复诊", "14"));
    }

    /**
     * Signs in, starts the doctor's main activity and checks that its list request asked for
     * groupType 0; callers must serve the list reply first, because the request has already been
     * sent when start returns.
     */
    private ListView conversationList() {
        signIn();
        FragmentActivity main = (FragmentActivity) start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        assertTrue(sent("sk/imConversationList.mo").contains("\"groupType\":0"));
        // The list may still be empty here, since its rows load asynchronously; callers idle until
        // the count they expect.
        return main.findViewById(R.id.list);
    }

    @Test
    public void listShowsServedConversationsAndOpensTheChat() throws Exception {
        // Only 13 is in the reply, so 14, which is held locally, should be dropped while the list
        // loads.
        serve("sk/imConversationList.mo", ok("\"dataList\":[{\"account\":\"13\",\"nick\":\"张三\",\"sysType\":1003104}]"));
        ListView list = conversationList();
        idleUntil(() -> list.getCount() == 1);
        assertNull(EMClient.getInstance().chatManager().getConversation("14"));
        // With a single item, child 0 is the row at position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = nextStarted((FragmentActivity) list.getContext());
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        // The served account, nick and sysType reach the chat as the userId, nickname and intype
        // extras; the default of 0 makes a missing intype fail.
        assertEquals("13", chat.getStringExtra("userId"));
        assertEquals("张三", chat.getStringExtra("nickname"));
        assertEquals(1003104L, chat.getLongExtra("intype", 0));
    }

    @Test
    public void groupConversationOpensAGroupChat() throws Exception {
        // A GroupChat-typed message to g1 creates a local group conversation to match the served
        // g1 entry.
        EMMessage message = EMMessage.createTxtSendMessage("请会诊", "g1");
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
        serve("sk/imConversationList.mo", ok("\"dataList\":[{\"account\":\"g1\",\"nick\":\"心内科\",\"groupType\":2}]"));
        ListView list = conversationList();
        idleUntil(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = nextStarted((FragmentActivity) list.getContext());
        assertEquals("g1", chat.getStringExtra("userId"));
        // For a group the served groupType 2 arrives as the int extra chatType, not as intype.
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    /** Conversation 13, deleted through the list's context menu entry at this position; it leaves the list. */
    private EMConversation deletedThroughTheMenu(int item, String label) throws Exception {
        // The reply lists only 13, so 14 leaves the list and one row remains.
        serve("sk/imConversationList.mo", ok("\"dataList\":[{\"account\":\"13\",\"nick\":\"张三\"}]"));
        ListView list = conversationList();
        idleUntil(() -> list.getCount() == 1);
        // The reference is taken before deletion so callers can still read the dropped
        // conversation's messages.
        EMConversation chat13 = EMClient.getInstance().chatManager().getConversation("13");
        list.showContextMenuForChild(list.getChildAt(0));
        // The context menu is shown as an AlertDialog, so its entries are read from the latest
        // dialog Robolectric recorded.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The label check pins the index to its entry: position 0 is "删除消息" and position 1 is
        // "删除会话".
        assertEquals(label, menu.getAdapter().getItem(item).toString());
        menu.performItemClick(null, item, 0);
        idleUntil(() -> list.getCount() == 0);
        assertNull(EMClient.getInstance().chatManager().getConversation("13"));
        return chat13;
    }

    @Test
    public void contextMenuDeletesTheConversation() throws Exception {
        // "删除消息" also empties the messages held by the removed conversation object.
        assertTrue(deletedThroughTheMenu(0, "删除消息").getAllMessages().isEmpty());
    }

    @Test
    public void deletingOnlyTheConversationKeepsItsMessages() throws Exception {
        // "删除会话" removes the conversation but leaves the one message sent in @Before.
        assertEquals(1, deletedThroughTheMenu(1, "删除会话").getAllMessages().size());
    }

    @Test
    public void workNoticeConversationStaysThoughTheServerDoesNotListIt() throws Exception {
        // 工作通知 exists only locally, yet the count reaches 2, for 13 and 工作通知, while 14 is still
        // pruned.
        inserted("工作通知", "您有新的预约");
        serve("sk/imConversationList.mo", ok("\"dataList\":[{\"account\":\"13\",\"nick\":\"张三\"}]"));
        ListView list = conversationList();
        idleUntil(() -> list.getCount() == 2);
        assertNull(EMClient.getInstance().chatManager().getConversation("14"));
        clickRow(list, "工作通知");
        Intent chat = nextStarted((FragmentActivity) list.getContext());
        assertEquals("工作通知", chat.getStringExtra("userId"));
        // That row opens the chat with intype 2 even though the reply never described it.
        assertEquals(2L, chat.getLongExtra("intype", 0));
    }

    @Test
    public void headersLeftButtonOpensTheInvitePage() throws Exception {
        // An empty reply still lets the page load, so the header can be tested on its own.
        serve("sk/imConversationList.mo", ok("\"dataList\":[]"));
        FragmentActivity main = (FragmentActivity) conversationList().getContext();
        click(main.getWindow().getDecorView(), R.id.left_image);
        // The invite page is an intent whose type extra names ChatDetailActivity.
        assertEquals(ChatDetailActivity.class.getName(), nextStarted(main).getStringExtra("type"));
    }

    @Test
    public void refusedListDropsTheLocalConversations() throws Exception {
        // A refused reply leaves no local conversation at all, including 13 and 14 from @Before.
        serve("sk/imConversationList.mo", refused("登录已过期"));
        conversationList();
        idleUntil(() -> EMClient.getInstance().chatManager().getAllConversations().isEmpty());
    }

    @Test
    public void refusedListKeepsTheConversationsMessages() throws Exception {
        // The reference is taken before the refusal, so the message count can be checked after the
        // manager has dropped the conversation.
        EMConversation chat13 = EMClient.getInstance().chatManager().getConversation("13");
        serve("sk/imConversationList.mo", refused("服务忙"));
        conversationList();
        idleUntil(() -> EMClient.getInstance().chatManager().getAllConversations().isEmpty());
        assertEquals(1, chat13.getAllMessages().size());
    }
}

package com.valdeza.ehealth.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.activity.tim.ChatTabActivity;
import com.valdeza.ehealth.ui.fragment.patient.ChatSettingsFragment;
import com.valdeza.ehealth.ui.fragment.patient.ConversationListFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The conversations of the medical union, its cloud-clinic groups, a patient's chat tabs. */
public class CloudClinicTest extends JobTestBase {

    /** The medical-union conversations, opened by name as IntentHelper.startCommonPage does. */
    private Activity conversations(long relId) throws Exception {
        signIn();
        // The relId given here goes into the pin request below. A relId of 0 gives a row whose
        // swipe menu only deletes.
        serve("sk/imConversationList.mo", ok("\"dataList\":[{\"account\":\"61\",\"nick\":\"刘医生\",\"relId\":" + relId + "}]"));
        return openPage(ConversationListFragment.class, new Bundle());
    }

    @Test
    public void conversationIsPinnedOpenedAndDeleted() throws Exception {
        // A message from account 61, the same account the conversation reply names. The row
        // therefore counts one unread message, and the chat later has 复诊 to show.
        inserted("61", "复诊");
        Activity page = conversations(8);
        assertEquals("1", text(listRow(page.getWindow().getDecorView(), "刘医生"), R.id.tv_add));
        // The list request must ask for group type 0.
        assertTrue(sent("sk/imConversationList.mo").contains("\"groupType\":0"));
        // The row holds its left menu, its content and its right menu; swiped open, the right menu's first item pins.
        ViewGroup item = (ViewGroup) listRow(page.getWindow().getDecorView(), "刘医生");
        // Scrolling by exactly the right menu's width reveals that menu the way a swipe would.
        item.scrollTo(item.getChildAt(2).getWidth(), 0);
        ((ViewGroup) item.getChildAt(2)).getChildAt(0).performClick();
        String pin = sent("sk/imRelationUpdate.mo");
        // relId 8 comes from the reply served by conversations(8), and sortTop 1 marks the pin.
        // The body is passed as the message, so a failure prints what was sent.
        assertTrue(pin, pin.contains("\"sortTop\":1,\"relId\":8,\"type\":1"));
        // Pinned, the row offers 取消置顶.
        idleUntil(() -> showsText(page.getWindow().getDecorView(), "取消置顶"));
        // The row is looked up afresh after the pin. Child 1 is its content, and clicking that
        // content's first view opens the chat.
        ViewGroup pinned = (ViewGroup) listRow(page.getWindow().getDecorView(), "刘医生");
        ((ViewGroup) pinned.getChildAt(1)).getChildAt(0).performClick();
        Intent chat = nextStarted(page);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("61", chat.getStringExtra("identify"));
        // The chat shows the conversation's message and reads it.
        Activity chatPage = start(chat);
        idleUntil(() -> showsText(chatPage.getWindow().getDecorView(), "复诊"));
        // Opening the chat reads the message, so the unread count that showed 1 on the list drops
        // to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("61").getUnreadMsgCount());
        // The menu's second item deletes the conversation, kept here since a message came.
        pinned.scrollTo(pinned.getChildAt(2).getWidth(), 0);
        ((ViewGroup) pinned.getChildAt(2)).getChildAt(1).performClick();
        // The wait ends once the deleted row's name is gone from the list.
        idleUntil(() -> !showsText(page.getWindow().getDecorView(), "刘医生"));
    }

    @Test
    public void conversationWithoutRelationCanOnlyBeDeleted() throws Exception {
        // With relId 0 the conversation has no relation to pin, so only the delete item is left on
        // its right menu.
        Activity page = conversations(0);
        // Every item of such a row's swipe menu deletes it, so the menu holds 删除 alone.
        ViewGroup menu = (ViewGroup) ((ViewGroup) listRow(page.getWindow().getDecorView(), "刘医生")).getChildAt(2);
        // Exactly one menu item, and none of them offers 置顶.
        assertEquals(1, menu.getChildCount());
        assertFalse(showsText(menu, "置顶"));
    }

    @Test
    public void cloudClinicGroupMemberOpensThePatient() throws Exception {
        serve("sk/imGroupTagList.mo", ok("\"dataList\":[{\"setId\":5,\"setName\":\"高血压组\",\"memberList\":[{\"account\":\"41\",\"nick\":\"孙患者\"}]}]"));
        Activity list = conversations(8);
        // The conversation row is looked up first, so the list has loaded before tv_net_hospital
        // is tapped.
        listRow(list.getWindow().getDecorView(), "刘医生");
        click(list.getWindow().getDecorView(), R.id.tv_net_hospital);
        Activity page = start(nextStarted(list));
        // The group-tag request body is not checked; only the group and member rows from its reply
        // are tapped below.
        sent("sk/imGroupTagList.mo");
        clickRow(page.getWindow().getDecorView(), "高血压组");
        clickRow(page.getWindow().getDecorView(), "孙患者");
        Intent patient = nextStarted(page);
        assertEquals(PatientInfoFragment2.class.getName(), patient.getStringExtra("type"));
        // The member's account "41" arrives as the long userId 41 in the bundle for
        // PatientInfoFragment2, which is named by class in the type extra.
        assertEquals(41, patient.getBundleExtra("bundle").getLong("userId"));
    }

    /** The chat tabs as IntentHelper.openChat(ctx, userId) opens them. */
    private Activity chatTabs() {
        signIn();
        // userId is put as a long, 51L, and the request below must carry it as 51.
        return start(new Intent(RuntimeEnvironment.getApplication(), ChatTabActivity.class).putExtra("userId", 51L));
    }

    @Test
    public void chatTabsShowThePatientsRecordAndOpenItsSettings() throws Exception {
        serve("sk/imRelationGet.mo", ok("\"relId\":9,\"userInfo\":{\"userId\":51,\"userName\":\"周患者\",\"birth\":\"1960-01-02\"}"));
        Activity page = chatTabs();
        assertTrue(sent("sk/imRelationGet.mo").contains("\"userId\":51"));
        View root = page.getWindow().getDecorView();
        // The title fills in only after the relation reply arrives, hence the wait before the
        // birthday check.
        idleUntil(() -> "周患者".equals(text(root, R.id.tv_center_title)));
        assertEquals("1960-01-02", text(root, R.id.tv_birthday));
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_commit, 0);
        Intent settings = nextStarted(page);
        assertEquals(ChatSettingsFragment.class.getName(), settings.getStringExtra("type"));
        // The long 51 reaches the settings page as the string "51" under identify.
        assertEquals("51", settings.getBundleExtra("bundle").getString("identify"));
    }

    @Test
    public void refusedChatTabsCloseWithTheServersMessage() throws Exception {
        serve("sk/imRelationGet.mo", refused("不是好友"));
        Activity page = chatTabs();
        idleUntil(() -> "不是好友".equals(toast()));
        // A refused relation both toasts the server's text and finishes the tab page.
        assertTrue(page.isFinishing());
    }
}

/*
 * Robolectric tests of the chat activity opened for patient 13 by doctor 7, who is signed in to
 * the app and to the chat client before each test. The tests type and send text and drive the
 * consult start and end button against served status replies. They pick service packs, contacts,
 * doctors, plans and follow-ups from the extended menu and send them as cards. They also click
 * card bubbles and title bar children and check the pages these start. Messages are read back from
 * the client's conversation for id 13 and from the list adapter's last row.
 */
package com.valdeza.ehealth.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;
import com.valdeza.ehealth.model.entity.im.ArticleItem;
import com.valdeza.ehealth.model.entity.org.SpecialService1;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.newsdetail.ArticleDetailFragment;
import com.valdeza.ehealth.ui.fragment.profile.ProfileFragment;
import com.valdeza.ehealth.ui.fragment.service.PacketFragment;
import com.valdeza.ehealth.ui.fragment.service.ServiceDetailFragment;
import com.valdeza.ehealth.ui.fragment.user.DoctorFragment;
import com.valdeza.ehealth.ui.fragment.user.PatientDetailFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.WorkStatusResponseFragment3;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A chat with patient 13 as the conversation list opens it. */
public class ChatTest extends JobTestBase {

    /**
     * A deadline far ahead, served as the consult end time so the consult stays running for the
     * whole test.
     */
    private static final String LATER = "2099-01-01 00:00:00";

    @Before
    public void signedInToChat() {
        signIn();
        // Logs the chat client in as 7, the same id the chat intent gives as its own identity.
        EMClient.getInstance().login("7", "sig", null);
    }

    private static Activity chat(long intype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat1Activity.class);
        intent.putExtra("userId", "13");
        intent.putExtra("identify", "7");
        // The consult tests pass 1003104L, with which the chat requests imStatus on opening; the
        // other tests pass 0.
        intent.putExtra("intype", intype);
        intent.putExtra("nickname", "张三");
        intent.putExtra("username", "张三");
        return start(intent);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row the message list shows for its last message. */
    private static View lastRow(Activity chat) {
        ListView list = chat.findViewById(R.id.message_list);
        // Builds a new view for the adapter's last position, so the list must hold at least one
        // message.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static EMMessage lastMessage() {
        return EMClient.getInstance().chatManager().getConversation("13").getLastMessage();
    }

    private static void extendMenu(Activity chat, int title) {
        // Child 1 of the input menu is the grid of extra actions; each item view is built anew and
        // clicked when its text matches the title.
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.input_menu)).getChildAt(1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
            if (item.getText().toString().equals(chat.getString(title))) item.performClick();
        }
    }

    /** The contact picker that the chat menu's card entry opens, over the given list. */
    private static Activity cardPicker(Activity chat, String list, String reply) throws Exception {
        extendMenu(chat, R.string.calling_card);
        Intent chose = nextStarted(chat);
        // The list reply is registered before the picker starts, because the picker requests the
        // list when it opens.
        serve(list, ok(reply));
        return start(chose);
    }

    @Test
    public void typedTextIsSentAndShown() throws Exception {
        SettingsStore.getInstance().setNickname("王医生");
        Activity chat = chat(0);
        type(root(chat), R.id.et_sendmessage, "请按时服药");
        click(root(chat), R.id.btn_send);
        assertEquals("请按时服药", text(lastRow(chat), R.id.tv_chatcontent));
        // The message carries the doctor's id and the nickname set above as attributes.
        assertEquals("7", lastMessage().getStringAttribute("user", null));
        assertEquals("王医生", lastMessage().getStringAttribute("IMname", null));
        // With no consult running, nothing is copied to the patient through sendWx.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("sendWx.mo")));
    }

    @Test
    public void longPressOnASendersAvatarMentionsThemInTheGroup() throws Exception {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("21");
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(new EMTextMessageBody("请会诊"));
        // The message is inserted before the chat starts, so the list shows it as its last row.
        EMClient.getInstance().chatManager().getConversation("g1", EMConversation.EMConversationType.GroupChat, true)
                .insertMessage(message);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat1Activity.class);
        intent.putExtra("userId", "g1");
        intent.putExtra("chatType", 2);
        Activity chat = start(intent);
        ((ViewGroup) lastRow(chat)).getChildAt(0).performLongClick();
        assertEquals("@21 ", text(root(chat), R.id.et_sendmessage));
    }

    @Test
    public void consultIsStartedFromTheChat() throws Exception {
        serve("sk/imStatus.mo", ok("\"status\":2,\"orderid\":55,\"isTalk\":false"));
        Activity chat = chat(1003104L);
        // The whole status request body is checked: patient 13 and doctor 7.
        assertEquals("{\"userId\":13,\"docId\":7}", sent("sk/imStatus.mo"));
        idleUntil(() -> "启动\n问诊".equals(text(root(chat), R.id.tv_open)));
        // While the consult is not running, the input menu stays hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.input_menu).getVisibility());
        // The step reply carries the new deadline as rtnMsg, and the status reply served next
        // reports the consult running.
        serve("sk/jvAdpOrderStepOp.mo", "{\"rtnCode\":1,\"rtnMsg\":\"" + LATER + "\"}");
        serve("sk/imStatus.mo", ok("\"status\":5,\"orderid\":55,\"isTalk\":true,\"deadTime\":\"" + LATER + "\""));
        click(root(chat), R.id.tv_open);
        String step = sent("sk/jvAdpOrderStepOp.mo");
        // Starting posts opType 4, with order id 55 sent as servId.
        assertTrue(step, step.contains("\"opType\":4") && step.contains("\"servId\":55,\"status\":"));
        idleUntil(() -> "结束\n问诊".equals(text(root(chat), R.id.tv_open)));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.input_menu).getVisibility());
        assertTrue(text(root(chat), R.id.tv_time).startsWith("咨询中"));
        // The status is fetched a second time after the step, so the count of imStatus requests
        // reaches 2.
        idleUntil(() -> asked("imStatus.mo") == 2);
    }

    @Test
    public void runningConsultCopiesTextToThePatientAndIsEnded() throws Exception {
        serve("sk/imStatus.mo", ok("\"status\":5,\"orderid\":55,\"isTalk\":true,\"deadTime\":\"" + LATER + "\""));
        Activity chat = chat(1003104L);
        idleUntil(() -> "结束\n问诊".equals(text(root(chat), R.id.tv_open)));
        serve("sk/sendWx.mo", ok(""));
        type(root(chat), R.id.et_sendmessage, "好的");
        click(root(chat), R.id.btn_send);
        // During a running consult the sent text is also posted to sendWx for patient 13.
        assertTrue(sent("sk/sendWx.mo").contains("\"toId\":13,\"contend\":\"好的\""));
        serve("sk/jvAdpOrderStepOp.mo", "{\"rtnCode\":1,\"rtnMsg\":\"" + LATER + "\"}");
        serve("sk/imStatus.mo", ok("\"status\":0,\"orderid\":55,\"isTalk\":false"));
        click(root(chat), R.id.tv_open);
        // Ending posts opType 5; the status served next reports the consult idle, which brings
        // back the start label.
        assertTrue(sent("sk/jvAdpOrderStepOp.mo").contains("\"opType\":5"));
        idleUntil(() -> "启动\n问诊".equals(text(root(chat), R.id.tv_open)));
    }

    @Test
    public void refusedConsultStepShowsTheServersMessage() throws Exception {
        serve("sk/imStatus.mo", ok("\"status\":2,\"orderid\":55,\"isTalk\":false"));
        Activity chat = chat(1003104L);
        idleUntil(() -> "启动\n问诊".equals(text(root(chat), R.id.tv_open)));
        serve("sk/jvAdpOrderStepOp.mo", refused("订单已关闭"));
        click(root(chat), R.id.tv_open);
        idleUntil(() -> "订单已关闭".equals(toast()));
        // The refused step leaves the label as it was.
        assertEquals("启动\n问诊", text(root(chat), R.id.tv_open));
    }

    @Test
    public void consultGroupIsCreatedAndOpened() throws Exception {
        serve("sk/imStatus.mo", ok("\"status\":2,\"orderid\":55,\"isTalk\":false"));
        Activity chat = chat(1003104L);
        idleUntil(() -> "启动\n问诊".equals(text(root(chat), R.id.tv_open)));
        serve("sk/imOpen.mo", ok("\"groupId\":\"g55\""));
        click(root(chat), R.id.tv_message);
        // Opening the group posts the same patient and doctor ids; the next chat opens with the
        // reply's group id and chat type 2.
        assertTrue(sent("sk/imOpen.mo").contains("\"userId\":13,\"docId\":7"));
        Intent group = nextStarted(chat);
        assertEquals("g55", group.getStringExtra("userId"));
        assertEquals(2, group.getIntExtra("chatType", 0));
    }

    @Test
    public void servicePackChosenFromTheMenuIsSentAsACard() throws Exception {
        Activity chat = chat(0);
        extendMenu(chat, R.string.shop_introduce);
        Intent page = nextStarted(chat);
        assertEquals(PacketFragment.class.getName(), page.getStringExtra("type"));
        serve("sk/servInfoList.mo", ok("\"dataList\":[{\"servId\":\"31\",\"servName\":\"糖尿病随访包\",\"price\":\"99\"}]"));
        Activity packet = start(page);
        ListView services = packet.findViewById(R.id.list_view);
        // The list loads asynchronously, so the wait makes sure the single served row is there
        // before it is clicked.
        idleUntil(() -> services.getCount() == 1);
        services.performItemClick(null, 0, 0);
        // Picking a pack closes the page at once and sends the pack as a card, with its data in
        // servInfoObj.
        assertTrue(packet.isFinishing());
        assertTrue(lastMessage().getStringAttribute("servInfoObj", "").contains("糖尿病随访包"));
        // Each card kind sends its own userAction value: 105 for packs here, 103 for plans and 104
        // for follow-ups below.
        assertEquals(105L, lastMessage().ext().get("userAction"));
        assertEquals("糖尿病随访包", text(lastRow(chat), R.id.tv_name));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void contactChosenFromTheMenuIsSharedAndSentAsACard() throws Exception {
        Activity chat = chat(0);
        Activity picker = cardPicker(chat, "sk/imPatientList.mo", "\"dataList\":[{\"account\":\"21\",\"nick\":\"李四\"}]");
        clickRow(root(picker), "李四");
        serve("sk/imShare.mo", ok("\"imShare\":{\"cardObj\":{\"userId\":\"21\",\"nameCn\":\"李四\"}}"));
        // The right button of the confirm dialog sends the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The share posts the picked account 21 as a number with shareType 101, addressed to the
        // chat's own identity 7.
        assertTrue(sent("sk/imShare.mo").contains("\"id\":21,\"shareType\":101,\"accountTo\":\"7\""));
        idleUntil(picker::isFinishing);
        // The card's content comes from the cardObj in the share reply.
        assertTrue(lastMessage().getStringAttribute("cardObj", "").contains("李四"));
        assertEquals("李四", text(lastRow(chat), R.id.tv_name));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void doctorChosenFromTheMenuIsShared() throws Exception {
        Activity picker = cardPicker(chat(0), "sk/imOrgDoctorList.mo",
                "\"dataList\":[{\"departmentName\":\"内科\",\"doctorList\":[{\"userId\":21,\"userName\":\"赵医生\"}]}]");
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(1);
        clickRow(root(picker), "赵医生");
        serve("sk/imShare.mo", ok(""));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(sent("sk/imShare.mo").contains("\"id\":21,\"shareType\":101,\"accountTo\":\"7\""));
    }

    @Test
    public void planAndFollowUpChosenFromTheMenuAreSentAsCards() throws Exception {
        Activity chat = chat(0);
        extendMenu(chat, R.string.health_plan);
        serve("sk/planList.mo", ok("\"dataList\":[{\"planId\":81,\"planName\":\"控糖计划\",\"planDesp\":\"每日监测\"}]"));
        serve("sk/imShare.mo", ok(""));
        Activity plans = start(nextStarted(chat));
        clickRow(root(plans), "控糖计划");
        // The plan page finishes only after an asynchronous step, hence the wait; the follow-up
        // page below finishes at once.
        idleUntil(plans::isFinishing);
        // The plan id is stored as the string "81" although the reply gave a number.
        assertTrue(lastMessage().getStringAttribute("planObj", "").contains("\"planId\":\"81\""));
        assertEquals(103L, lastMessage().ext().get("userAction"));
        extendMenu(chat, R.string.follow_up_record);
        serve("sk/visitList.mo", ok("\"dataList\":[{\"visitId\":5,\"visitName\":\"术后随访\"}]"));
        Activity visits = start(nextStarted(chat));
        clickRow(root(visits), "术后随访");
        assertTrue(visits.isFinishing());
        assertTrue(lastMessage().getStringAttribute("visitObj", "").contains("术后随访"));
        assertEquals(104L, lastMessage().ext().get("userAction"));
    }

    @Test
    public void cardBubbleOpensTheServiceItCarries() throws Exception {
        SpecialService1 service = new SpecialService1();
        service.servId = "31";
        service.servName = "糖尿病随访包";
        // Posted as a sticky event before the chat opens, the service shows up as the chat's last
        // message, whose bubble is clicked below.
        EventBus.getDefault().postSticky(service);
        Activity chat = chat(0);
        lastRow(chat).findViewById(R.id.bubble).performClick();
        Intent page = nextStarted(chat);
        assertEquals(ServiceDetailFragment.class.getName(), page.getStringExtra("type"));
        serve("sk/servInfoGet.mo", ok("\"servObj\":{\"servId\":\"31\",\"servName\":\"糖尿病随访包\",\"price\":\"99\"}"));
        Activity detail = start(page);
        // The detail page asks for the card's service id 31.
        assertTrue(sent("sk/servInfoGet.mo").contains("\"id\":31"));
        idleUntil(() -> "糖尿病随访包".equals(text(root(detail), R.id.tv_name)));
    }

    @Test
    public void articleCardOpensTheArticleTheServerNames() throws Exception {
        ArticleItem article = new ArticleItem();
        article.newsId = "41";
        EventBus.getDefault().postSticky(article);
        Activity chat = chat(0);
        // The article is fetched when its bubble is clicked, so the reply is served before the
        // click.
        serve("sk/newsInfoGet.mo", ok("\"newsObj\":{\"newsId\":41,\"newsStyle\":1012105}"));
        lastRow(chat).findViewById(R.id.bubble).performClick();
        assertTrue(sent("sk/newsInfoGet.mo").contains("\"id\":41"));
        Intent page = nextStarted(chat);
        assertEquals(ArticleDetailFragment.class.getName(), page.getStringExtra("type"));
        // The article id 41 reaches the detail page under the bundle key userId.
        assertEquals(41, page.getBundleExtra("bundle").getLong("userId"));
    }

    @Test
    public void receivedCardsOpenWhatTheyCarry() throws Exception {
        // Each row lists attribute keys and values for one received message; the last row carries
        // three pairs.
        String[][] cards = {{"cardObj", "{\"userId\":\"21\"}"}, {"planObj", "{\"planId\":\"22\"}"},
                {"visitObj", "{\"visitId\":\"23\",\"visitName\":\"术后随访\"}"}, {"groupObj", "{\"groupId\":\"24\"}"},
                {"userAction", "107", "shareURL", "http://media.example/p.html", "title", "义诊活动"}};
        for (String[] card : cards) {
            inserted("13", "[自定义消息]", card);
        }
        Activity chat = chat(0);
        // Clicks each of the five bubbles in order and collects the intents they start.
        Intent[] opened = bubblesOpen(chat, chat.findViewById(R.id.message_list), cards.length);
        assertEquals(DoctorFragment.class.getName(), opened[0].getStringExtra("type"));
        assertEquals(21, opened[0].getBundleExtra("bundle").getLong("drId"));
        assertEquals(22, opened[1].getLongExtra("planId", 0));
        // The follow-up card takes patient id 13 from the conversation, not from the card.
        assertEquals(13, opened[2].getBundleExtra("bundle").getLong("userId"));
        assertEquals(23, ((BaseVisit) opened[2].getBundleExtra("bundle").getParcelable("baseVisit")).visitId);
        assertEquals(WorkStatusResponseFragment3.class.getName(), opened[3].getStringExtra("type"));
        assertEquals("http://media.example/p.html", opened[4].getBundleExtra("bundle").getString("shareURL"));
    }

    @Test
    public void titleBarOpensThePatientAndTheProfile() throws Exception {
        Activity chat = chat(0);
        ViewGroup titleBar = chat.findViewById(R.id.title_bar);
        // Child 2 of the title bar opens the patient's detail and child 1 opens the profile.
        titleBar.getChildAt(2).performClick();
        Intent patient = nextStarted(chat);
        assertEquals(PatientDetailFragment.class.getName(), patient.getStringExtra("type"));
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":13,\"userName\":\"张三\"}"));
        Activity detail = start(patient);
        // The patient page asks for user 13 and shows the name from its reply.
        assertTrue(sent("sk/simpleuserinfoget.mo").contains("\"userId\":13"));
        idleUntil(() -> "张三".equals(text(root(detail), R.id.tv_name)));
        titleBar.getChildAt(1).performClick();
        Intent profile = nextStarted(chat);
        assertEquals(ProfileFragment.class.getName(), profile.getStringExtra("type"));
        // The profile gets the patient id as the string "13".
        assertEquals("13", profile.getBundleExtra("bundle").getString("userid"));
    }
}

/*
 * Runs a doctor-side chat screen on top of the Hyphenate EaseUI chat fragment, adding custom card
 * messages and a timed consultation order. Arguments read in onCreate set the chat partner, entry
 * type and order details, and setUpView then wires the title bar, emoji menu, extend menu and, for
 * inType 1003104, the message and start/end order buttons. Between onStart and onDestroy the
 * fragment is registered on EventBus: sticky card, service, visit, article, plan and patient items
 * posted by other pages become outgoing text messages that carry JSON in extension attributes, and
 * bubble clicks parse those attributes back to open the matching detail page. Presenter replies
 * arrive as events: ImStatus1Event and OrderStepOpEvent update orderStatus, orderId and talkFlag,
 * toggle the order views and restart a countdown to the order deadline, whose end sends step 5 and
 * resets the screen.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.valdeza.ehealth.AppContext;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.db.EmojiconGroupSource;
import com.valdeza.ehealth.db.LowerCaseEaseUser;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.ImOpenEvent;
import com.valdeza.ehealth.event.ImStatus1Event;
import com.valdeza.ehealth.event.NewsInfoEvent;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.SendWxEvent;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;
import com.valdeza.ehealth.model.entity.im.ArticleItem;
import com.valdeza.ehealth.model.entity.im.CardItem;
import com.valdeza.ehealth.model.entity.im.PatientMessageItem;
import com.valdeza.ehealth.model.entity.im.PatientMessageSettingItem;
import com.valdeza.ehealth.model.entity.im.PlanItem;
import com.valdeza.ehealth.model.entity.im.TeamWorkItem;
import com.valdeza.ehealth.model.entity.im.VisitItem;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.model.entity.org.SpecialService1;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.GroupMemberChoseActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.TabPagerAdapter;
import com.valdeza.ehealth.ui.fragment.newsdetail.ArticleDetailFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.NewsDetailFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.TeachingMaterialFragment;
import com.valdeza.ehealth.ui.fragment.plan.HealthPlanFragment;
import com.valdeza.ehealth.ui.fragment.profile.ProfileFragment;
import com.valdeza.ehealth.ui.fragment.service.PacketFragment;
import com.valdeza.ehealth.ui.fragment.service.ServiceDetailFragment;
import com.valdeza.ehealth.ui.fragment.user.PatientDetailFragment;
import com.valdeza.ehealth.ui.fragment.visit.FollowUpFragment;
import com.valdeza.ehealth.ui.fragment.visit.VisitDetailFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ShareWebFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.WorkStatusResponseFragment3;
import com.valdeza.ehealth.ui.presenter.OrderPresenter;
import com.valdeza.ehealth.util.DateUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.chatrow.CallChatRow;
import com.valdeza.ehealth.util.chatrow.RecallChatRow;
import com.valdeza.lib.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * chat fragment, use defalt EaseChatFragment
 */
public class ChatFragment2 extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Chat partner id from the "userId" argument. It is compared with fixed labels to choose the
     * tabbed layout and to skip the patient page, and it is parsed with Long.valueOf on the order,
     * visit and detail paths, so those paths need a numeric value.
     */
    String userId;
    /**
     * Partner account from the "identify" argument; it is passed as "account" to the extend-menu
     * pages and parsed as a numeric patient id for the follow-up page and the details check.
     */
    String identify;
    String photo;
    String username;
    /**
     * Last deadline string received from ImStatus1Event or OrderStepOpEvent; both countdowns parse
     * it with the pattern "yyyy-MM-dd HH:mm:ss".
     */
    String deadTime;
    /**
     * Entry type from the "intype" argument: 1003104 turns on the order status request and button
     * handlers, and 1003105 hides the follow-up menu item and routes details to the doctor page.
     */
    long inType;
    long groupType;
    String chatGroup;
    /**
     * Order status copied from every ImStatus1Event; the values 0, 2 and 5 choose the button text,
     * the input visibility and which order step a tap on tv_open sends.
     */
    long orderStatus;
    String detailsId;
    int chatGroupWork;
    /**
     * At most one timer runs, because each countdown start cancels the previous one; onDestroy
     * cancels it so no tick or finish touches views afterward.
     */
    CountDownTimer countDownTimer;
    /**
     * Milliseconds left until the deadline: set when a countdown starts, updated on each tick and
     * set to 0 when the timer finishes.
     */
    long remainMillis;
    private boolean inContacts;
    /**
     * Order id from ImStatus1Event; every order step call checks orderId > 0, so before the first
     * status arrives the default 0 blocks them.
     */
    long orderId;
    /**
     * Created in onCreate before any event can arrive; Group1Event handling compares
     * event.presenter with this instance to ignore replies meant for other screens.
     */
    OrderPresenter presenter;
    /**
     * 1 when the last successful status said a talk is running, else 0; status 2 offers the start
     * action only while this is 0.
     */
    long talkFlag;
    String talk;
    /**
     * The item fields hold the object parsed during a bubble click so the dispatch after the key
     * loop can read it.
     */
    VisitItem visitItem;
    ArticleItem articleItem;
    TeamWorkItem teamWorkItem;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * True until the first outgoing message passes through onSetMessageAttributes.
     */
    boolean firstMessage = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs after onCreate, so userId is already read from the arguments; the
        // work-notice chat gets a layout with a tab strip and pager instead of the chat view.
        if(userId != null && userId.equals("工作通知")) {
            return inflater.inflate(R.layout.ease_fragment_chat1, container, false);
        }else {
            // History roaming is requested only when the app model enables it and the chat is not
            // a chat room (chatType 3).
            return super.onCreateView(inflater, container, savedInstanceState, AppContext.getInstance().getModel().isMsgRoaming()&&chatType!=3);
        }
    }

    /**
     * EventBus refuses a second registration of the same subscriber, and onStart runs each time
     * the fragment starts, hence the guard. Registering also delivers any pending sticky items to
     * the sticky handlers below.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the launch arguments into fields and, for inType 1003104, asks the presenter for the
     * order status; the answer comes back as an ImStatus1Event.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        presenter = new OrderPresenter();
        if(bundle != null){
            userId = bundle.getString("userId");
            photo = bundle.getString("photo");
            identify = bundle.getString("identify");
            username = bundle.getString("username");
            inType = bundle.getLong("intype");
            chatGroup = bundle.getString("chat_group");
            chatGroupWork = bundle.getInt("chat_group_work");
            groupType = bundle.getLong("grouptype");
            detailsId = bundle.getString("detailsId");
            talk = bundle.getString("talk");
            if(inType == 1003104L){
                // userId must be numeric here, or Long.valueOf throws NumberFormatException.
                presenter.getImStatus(ISATApplication.getLoginUserId(),Long.valueOf(userId),detailsId);
            }
        }
    }

    /**
     * Needs getView, so it can only run once the view exists; setUpView calls it for the
     * work-notice chat only.
     */
    private void initTabs() {
        tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        if (viewPager != null) {
            setupPager(viewPager);
        }
    }
    /**
     * Builds two nested pages on the child fragment manager, the work-notice list first and a
     * ChatFragment for the same partner second, then selects tab index 1 so the second page shows
     * first.
     */
    private void setupPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext());
        pagerAdapter.addFragment(new WorkNoticeFragment(), "待办");
        new ChatFragment();
        pagerAdapter.addFragment(com.valdeza.ehealth.ui.fragment.patient.ChatFragment.newInstance(userId,photo,identify,username,inType,chatType), "通知:全部");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(1).select();
    }

    /**
     * The typing indicator follows the app's "show typing" setting.
     */
    @Override
    protected boolean turnOnTyping() {
        return AppContext.getInstance().getModel().isShowMsgTyping();
    }

    /**
     * The helper and the contact flag are set before super.setUpView, while the order buttons,
     * title bar and emoji menu are configured after it returns.
     */
    @Override
    protected void setUpView() {
        if(userId.equals("工作通知")){
            initTabs();
        }
        setChatFragmentHelper(this);
        // For one-to-one chats, inContacts becomes true only when the app contact list exists and
        // contains toChatUsername; otherwise it stays false.
        if(chatType == 1){
            Map<String, LowerCaseEaseUser> appContactList = AppContext.getInstance().getContactList();
            if(appContactList !=null && appContactList.containsKey(toChatUsername)){
                inContacts = true;
            }
        }
        super.setUpView();
        if(inType == 1003104L) {
            // Asks the presenter to create a consult group for this patient and the logged-in
            // user; the Group1Event reply opens the group chat.
            tv_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userId !=null){
                        presenter.createConsultGroup(Long.valueOf(userId),ISATApplication.getLoginUserId());
                    }
                }
            });
            // Status 0, or status 2 with no running talk, sends step 4; status 5 sends step 5. For
            // example status 2 with talkFlag 1, or orderId still 0, sends nothing.
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderStatus == 0) {
                        if (orderId > 0) {
                            presenter.opOrderStep(orderId, 4L, 2,detailsId);
                        }
                    } else if (orderStatus == 2 && talkFlag==0) {
                        if (orderId > 0) {
                            presenter.opOrderStep(orderId, 4L, 2,detailsId);
                        }
                    } else if (orderStatus == 5) {
                        if (orderId > 0) {
                            presenter.opOrderStep(orderId, 5L, 2,detailsId);
                        }
                    }
                }
            });
        }
        // When this is the only activity in the task, the main doctor screen is started before
        // going back so the user lands on it instead of leaving the app.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(EasyUtils.isSingleActivity(getActivity())){
                    Intent intent = new Intent(getActivity(), DoctorMainActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
            }
        });
        // Adds the app's emoji group to the input's emoji menu.
        EaseEmojiconMenu emojiconMenu = (EaseEmojiconMenu) inputMenu.getEmojiconMenu();
        emojiconMenu.addEmojiconGroup(EmojiconGroupSource.getEmojiconGroup());
        if (chatType == 2){
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A count of 1 means exactly one character was just inserted at position
                    // start.
                    if(count == 1){
                        String input = String.valueOf(s.charAt(start));
                        "@".equals(input);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Item ids 11 to 14 and 17 are the ones onExtendMenuItemClick switches on; follow-up (17) is
     * offered only in one-to-one chats not opened with inType 1003105.
     */
    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        inputMenu.registerExtendMenuItem(R.string.calling_card, R.drawable.ic_card, 11, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.health_plan, R.drawable.ic_im_health_plan, 12, extendMenuItemClickListener);
        if(chatType == 1 && inType !=1003105){
            inputMenu.registerExtendMenuItem(R.string.follow_up_record, R.drawable.iv_our_plan, 17, extendMenuItemClickListener);
        }
        inputMenu.registerExtendMenuItem(R.string.teaching_materials, R.drawable.ic_im_news, 13, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.shop_introduce, R.drawable.ic_share_packet, 14, extendMenuItemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 14 carries the context-menu choice for contextMenuMessage: result 1 copies, 2
        // deletes, 4 recalls.
        if (requestCode == 14) {
            switch (resultCode) {
                case 1:
                    // The cast assumes a text body; copying another message type would throw
                    // ClassCastException.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                    break;
                case 2:
                    // Removes the message locally, refreshes the list, then drops its read-receipt
                    // record.
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.refresh();

                    EaseDingMessageHelper.get().delete(contextMenuMessage);
                    break;
                case 4:
                    // 消息撤回后在会话中插入一条撤回提示
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMMessage msgNotification = null;
                                msgNotification = EMMessage.createTxtSendMessage(" ",contextMenuMessage.getTo());
                                msgNotification.addBody(new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self)));
                                // The placeholder takes the recalled message's timestamps so it
                                // sorts into the same spot, and its message_recall attribute makes
                                // the row provider draw it as a recall notice (type 9).
                                msgNotification.setMsgTime(contextMenuMessage.getMsgTime());
                                msgNotification.setLocalTime(contextMenuMessage.getMsgTime());
                                msgNotification.setAttribute("message_recall", true);
                                msgNotification.setStatus(EMMessage.Status.SUCCESS);

                                // 从sdk中撤回
                                EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);

                                // 将本地插入的消息存入数据中，显示出来
                                EMClient.getInstance().chatManager().saveMessage(msgNotification);

                                messageList.refresh();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                // Toasts must be shown on the UI thread, so the error is posted
                                // back there.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), e.getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                    // Runs right after the thread starts, without waiting for the recall result.
                    EaseDingMessageHelper.get().delete(contextMenuMessage);
                    break;
                default:
                    break;
            }
        }
        // Activity.RESULT_OK is -1, so it never collides with the results 1, 2 and 4 handled
        // above.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 11: //发送名片
                    // Nothing is sent here; cards are sent when a CardItem sticky event arrives.
                    Log.v("1","1");
                    break;
                case 12:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                case 15:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        // Inserts the chosen member name as an @mention without the extra flag.
                        inputAtUsername(username, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called for each outgoing message before it is sent, and stamps sender identity on it:
     * current user, chat username, identify, nickname, and the stored avatar under four keys. The
     * avatar is read once and reused for all four.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        if(firstMessage){
            if(message.getType() == EMMessage.Type.TXT && chatType == 1){
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                Spannable span = EaseSmileUtils.getSmiledText(getContext(), txtBody.getMessage());
                TextView textView = new TextView(getContext());
                textView.setText(span, TextView.BufferType.SPANNABLE);
                textView.getText().toString();
            }
            firstMessage = false;
        }
        EMClient.getInstance().getCurrentUser();
        message.setAttribute("em_robot_message", EMClient.getInstance().getCurrentUser());
        message.setAttribute("user_name", username);
        message.setAttribute("user", identify);
        String avatar = SettingsStore.getInstance().getAvatar();
        message.setAttribute("head_image_url", avatar);
        message.setAttribute("objectHeadImageUrl", avatar);
        SettingsStore.getInstance().getNickname();
        message.setAttribute("IMname", SettingsStore.getInstance().getNickname());
        message.setAttribute("IMicon", avatar);
        message.setAttribute("url", avatar);
    }

    /**
     * Supplies the provider that maps call and recall messages to custom rows.
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    /**
     * Group chats open group details for toChatUsername. One-to-one chats need a nonzero numeric
     * identify, then open the doctor page for inType 1003105, or the patient page unless userId is
     * one of the four fixed system labels. Chat rooms do nothing.
     */
    @Override
    public void onEnterToChatDetails() {
        if(chatType == 2){
            EMClient.getInstance().groupManager().getGroup(toChatUsername);
            Bundle bundle = new Bundle();
            bundle.putString("identify", toChatUsername);
            IntentHelper.startCommonPageWithBundle(getContext(), GroupDetailFragment.class.getName(), bundle);
        }else if(chatType != 3 && chatType == 1){
            long identifyId = 0;
            try {
                // A non-numeric identify leaves identifyId at 0, which ends the method below.
                identifyId = Long.valueOf(identify);
            }catch(Exception e){

            }
            if(identifyId == 0){
                return;
            }
            if(inType == 1003105){
                IntentHelper.openDoctorFragmentDefault(getContext(), Long.valueOf(userId));
            }else if(!userId.equals("关注我的") && !userId.equals("系统消息")
                    && !userId.equals("工作通知") && !userId.equals("患者分配")){
                Bundle bundle = new Bundle();
                bundle.putLong("userId", Long.valueOf(userId));
                IntentHelper.startCommonPageWithBundle(getContext(), PatientDetailFragment.class.getName(), bundle);
            }
        }
    }

    /**
     * Opens the profile page with "userid" and "username"; does nothing while userId is null.
     */
    @Override
    public void onEnterToChatDetails1() {
        if(userId != null){
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("username", username);
            IntentHelper.startCommonPageWithBundle(getContext(), ProfileFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onAvatarClick(String username) {


    }

    @Override
    public void onAvatarLongClick(String username) {
        inputAtUsername(username);
    }

    /**
     * Scans the extension keys; each known object key holding real JSON is parsed and sets an id
     * and a type code: 100 article, 101 card, 103 plan, 104 visit, 105 service, 106 group. If
     * several keys are present, the last one iterated wins. Returns false in every case.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        Log.e("12","23");
        Map<String,Object> map = message.ext();
        Set keys = map.keySet();
        long userid = 0;
        int type = 0;
        for(Object key : keys.toArray()){
            if(key.equals("cardObj")){
                Object temp =  map.get(key);
                // A missing value and the literal string "null" are both skipped, so such a key
                // leaves type unchanged.
                if(temp!=null && !temp.equals("null")){
                    CardItem v = new Gson().fromJson(map.get(key).toString(), CardItem.class);
                    // The parsed id goes through Long.valueOf, so a non-numeric id throws
                    // NumberFormatException.
                    userid = Long.valueOf(v.getUserId());
                    type = 101;
                }

                }else if(key.equals("planObj")){
                Object temp =  map.get(key);
                if(temp!=null && !temp.equals("null")) {
                    PlanItem p = new Gson().fromJson(map.get(key).toString(), PlanItem.class);
                    userid = Long.valueOf(p.getPlanId());
                    type = 103;
                }
                }else if(key.equals("visitObj")){
                Object temp =  map.get(key);
                if(temp!=null && !temp.equals("null")){
                    visitItem = new Gson().fromJson(map.get(key).toString(), VisitItem.class);
                    userid = Long.valueOf(visitItem.getVisitId());
                    type = 104;
                }
            }else if(key.equals("servInfoObj")){
                Object temp =  map.get(key);
                if(temp!=null && !temp.equals("null")){
                    SpecialService1 s = new Gson().fromJson(map.get(key).toString(), SpecialService1.class);
                    userid = Long.valueOf(s.servId);
                    type = 105;
                }
            }else if(key.equals("articleObj")){
                Object temp =  map.get(key);
                if(temp!=null && !temp.equals("null")){
                    articleItem = new Gson().fromJson(map.get(key).toString(), ArticleItem.class);
                    userid = Long.valueOf(articleItem.getNewsId());
                    type = 100;
                }
            }
            else if(key.equals("groupObj")){
                Object temp =  map.get(key);
                if(temp!=null && !temp.equals("null")){
                    teamWorkItem = new Gson().fromJson(map.get(key).toString(), TeamWorkItem.class);
                    userid = Long.valueOf(teamWorkItem.getGroupId());
                    type = 106;
                }
            }
        }
        // Example: a message with planObj holding plan id 42 leaves type 103 and userid 42, and
        // opens the plan detail for 42; type 0 opens no page here.
        Bundle bundle =new Bundle();
        if(type==105){
            bundle.putLong("referrUserId",userid);
            IntentHelper.startCommonPageWithBundle(getContext(), ServiceDetailFragment.class.getName(), bundle);
        }else if(type==101){

            IntentHelper.openDoctorFragmentDefault(getContext(), userid);
        }else if(type==103){
            IntentHelper.openPlanDetailById(getContext(),userid);
        }else if(type==100){
            // Only requests the article; the page opens when the NewsInfoEvent reply arrives.
            presenter.getNewsInfo(userid);
        }else if(type==104){
            if(visitItem !=null){
                BaseVisit visit = new BaseVisit();
                visit.visitId = Long.valueOf(visitItem.getVisitId());
                visit.visitName = visitItem.getVisitName();
                bundle.putParcelable("baseVisit", visit);
                // The visit page also gets this chat's userId, which must be numeric.
                bundle.putLong("userId", Long.valueOf(userId));
                IntentHelper.startCommonPageWithBundle(getContext(), VisitDetailFragment.class.getName(), bundle);
            }
        }else if(type == 106){
            if(teamWorkItem !=null){
                bundle.putParcelable("list",teamWorkItem);
                IntentHelper.startCommonPageWithBundle(getContext(), WorkStatusResponseFragment3.class.getName(), bundle);
            }
        }
        // Outgoing handlers store userAction as a long, so String.valueOf gives for example "107"
        // for 107L; a missing key leaves item null and no share page opens.
        String item = map.containsKey("userAction") ? String.valueOf(map.get("userAction")) : null;
        String url = map.containsKey("shareURL") ? String.valueOf(map.get("shareURL")) : null;
        String title = null;
        // The share page opens only when "title" is reached, using the "userAction" and
        // "shareURL" values read from the map up front, whatever the key order.
        // Only userAction "107" and "108" open it.
        for(Object key : keys.toArray()) {
            if(key.equals("title")){
                // String.valueOf turns a null title into the text "null"; url can still be null if
                // shareURL is absent.
                title = String.valueOf(map.get(key));
                if(item != null && item.equals("107")){
                    bundle.putString("shareURL",url);
                    bundle.putString("title",title);
                    bundle.putString("userAction",item);
                    IntentHelper.startCommonPageWithBundle(getContext(), ShareWebFragment.class.getName(), bundle);
                }else if(item != null && item.equals("108")){
                    bundle.putString("shareURL",url);
                    bundle.putString("title",title);
                    bundle.putString("userAction",item);
                    IntentHelper.startCommonPageWithBundle(getContext(), ShareWebFragment.class.getName(), bundle);
                }
                continue;
            }

        }

            return false;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Adds nothing to the base handling of command messages.
        super.onCmdMessageReceived(messages);
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        Log.e("1","1");

    }

    /**
     * Ids match those from registerExtendMenuItem. For 17 the patient id is added only when
     * identify parses, but the follow-up page opens either way; 11 opens the member chooser for
     * request 11; 12 to 14 pass identify as "account". Returns false for every id.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        Bundle bundle = new Bundle();
        switch (itemId) {
            case 17:
                try {
                    bundle.putLong("userId", Long.valueOf(identify));
                }catch(Exception e){

                }
                IntentHelper.startCommonPageWithBundle(getContext(), FollowUpFragment.class.getName(), bundle);

                break;
            case 11:
                Intent intent = new Intent(getContext(), GroupMemberChoseActivity.class);
                intent.putExtra("groupType",2L);
                intent.putExtra("account",identify);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 11);
                break;
            case 12:
                bundle.putString("account",identify);
                IntentHelper.startCommonPageWithBundle(getContext(), HealthPlanFragment.class.getName(), bundle);
                break;
            case 13:
                bundle.putString("account",identify);
                IntentHelper.startCommonPageWithBundle(getContext(), TeachingMaterialFragment.class.getName(), bundle);
                break;
            case 14:
                bundle.putString("account",identify);
                IntentHelper.startCommonPageWithBundle(getContext(), PacketFragment.class.getName(), bundle);
                break;
        }
        return false;
    }

    /**
     * Sticky and on the main thread, so a card posted before this chat registered is still
     * delivered. Removing the sticky copy means only this chat sends it, once; userAction 101
     * matches the card branch of onMessageBubbleClick.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CardItem cardItem) {
        Log.d("date1", "onMessageEvent: " + cardItem.toString());
        if(cardItem != null) {
            EventBus.getDefault().removeStickyEvent(cardItem);
            // The body is fixed text; the card itself travels as JSON in cardObj.
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("cardObj", new Gson().toJson(cardItem));
            message.setAttribute("userAction", 101L);
            message.setAttribute("userid", SettingsStore.getInstance().getUserId());
            message.setAttribute("IMname",SettingsStore.getInstance().getNickname());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);
            else if(chatType == 1)
                message.setChatType(EMMessage.ChatType.Chat);
            // Each kind gets its own flag: extra_groud_card here, and card1 to card4 and card14
            // for service, visit, plan, article and patient messages.
            message.setAttribute("extra_groud_card",true);
            // The list is refreshed after sending so the new message shows at once.
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    /**
     * Sends a service card: JSON in servInfoObj and userAction 105, which a bubble click reads
     * back through servId to open the service detail page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SpecialService1 specialService) {
        if(specialService != null) {
            EventBus.getDefault().removeStickyEvent(specialService);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("servInfoObj", new Gson().toJson(specialService));
            message.setAttribute("userAction", 105L);
            message.setAttribute("IMname",SettingsStore.getInstance().getNickname());
            message.setAttribute("userid", SettingsStore.getInstance().getUserId());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);
            else if(chatType == 1)
                message.setChatType(EMMessage.ChatType.Chat);
            message.setAttribute("extra_groud_card1",true);
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    /**
     * Sends the patient message only in the chat whose userId equals the item's other-info user
     * id. This handler leaves the sticky item in place, so that match is what picks the chat;
     * sender id and name come from the item's contacts info.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PatientMessageItem item) {
        Log.d("date1", "onMessageEvent: " + item);
        if(item != null && talk != null && talk.equals(talk) && item.getOtherInfo().getUserId().equals(userId)) {
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);

            message.setAttribute("otherInfo", new Gson().toJson(item.getOtherInfo()));
            message.setAttribute("userAction", 109L);
            message.setAttribute("userid", item.getOtherInfo().getOtherInfo().getContactsInfo().getContactsId());
            message.setAttribute("IMname",item.getOtherInfo().getOtherInfo().getContactsInfo().getContactsName());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);
            else if(chatType == 1)
                message.setChatType(EMMessage.ChatType.Chat);
            message.setAttribute("extra_groud_card14",true);
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
            // Closes the host activity once the message is sent.
            getActivity().finish();
        }

    }
    /**
     * Same user-id match as the patient message handler; the text goes in "text" and the item's
     * userAction, which must be numeric for Long.valueOf, becomes the action code, with the stored
     * username as sender name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PatientMessageSettingItem item) {
        Log.d("date1", "onMessageEvent: " + userId);
        if(item != null && talk != null && talk.equals(talk) && item.getOtherInfo().getUserId().equals(userId)) {
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);

            String info = new Gson().toJson(item.getOtherInfo());
            message.setAttribute("text", item.getText());
            message.setAttribute("userAction", Long.valueOf(item.getUserAction()).longValue());
            message.setAttribute("userid", SettingsStore.getInstance().getUserId());
            message.setAttribute("IMname",SettingsStore.getInstance().getUsername());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);
            else if(chatType == 1)
                message.setChatType(EMMessage.ChatType.Chat);
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    /**
     * Sends a follow-up visit card: JSON in visitObj and userAction 104, opened again by the visit
     * branch of onMessageBubbleClick.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VisitItem item) {
        if(item != null) {
            EventBus.getDefault().removeStickyEvent(item);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("visitObj", new Gson().toJson(item));
            message.setAttribute("userAction", 104L);
            message.setAttribute("extra_groud_card2",true);
            message.setAttribute("userid", SettingsStore.getInstance().getUserId());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            message.setAttribute("IMname",SettingsStore.getInstance().getNickname());
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);
            else if(chatType == 1)
                message.setChatType(EMMessage.ChatType.Chat);
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    /**
     * Sends an article card: JSON in articleObj and userAction 100; a click on it requests the
     * news item by id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ArticleItem item) {
        if(item != null) {
            // 只发进分享时的聊天，之后打开的聊天不再收到
            EventBus.getDefault().removeStickyEvent(item);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("articleObj", new Gson().toJson(item));

            message.setAttribute("userAction", 100L);
            message.setAttribute("userid", SettingsStore.getInstance().getUserId());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            message.setAttribute("IMname",SettingsStore.getInstance().getNickname());
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);
            else if(chatType == 1)
                message.setChatType(EMMessage.ChatType.Chat);
            message.setAttribute("extra_groud_card4",true);
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    /**
     * Sends a health plan card: JSON in planObj and userAction 103, which opens the plan detail on
     * click.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlanItem item) {
        if(item != null) {
            EventBus.getDefault().removeStickyEvent(item);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("planObj", new Gson().toJson(item));
            message.setAttribute("userid", SettingsStore.getInstance().getUserId());
            message.setAttribute("userAction", 103L);
            message.setAttribute("IMname",SettingsStore.getInstance().getNickname());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);
            else if(chatType == 1)
                message.setChatType(EMMessage.ChatType.Chat);
            message.setAttribute("extra_groud_card3",true);
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    @Override
    public void onDestroy() {
        // The timer is cancelled before teardown so onFinish cannot run against destroyed views or
        // send an order step.
        if(countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
        // Registration from onStart ends here, and the sticky and order events stop arriving.
        EventBus.getDefault().unregister(this);
    }
    public void onEvent(ImOpenEvent event){
        int eventType = event.eventType;
    }
    /**
     * Handles the getNewsInfo reply: only eventType 1000 with a nonzero news id opens a page,
     * style 1012105 opening the article detail and any other style the news detail, the id passed
     * as "userId".
     */
    @Subscribe
    public void onEvent(NewsInfoEvent event){
        if(!(event instanceof NewsInfoEvent)) {
            return;
        }
        if(event.eventType == 1000) {
            if(presenter == null || event.newsObj.newsId == 0) {
                return;
            }
            News news = event.newsObj;
            if(news == null) {
                return;
            }
            Bundle bundle = new Bundle();
            if(1012105==news.newsStyle){//内容详情
                bundle.putLong("userId", news.newsId);
                IntentHelper.startCommonPageWithBundle(getContext(), ArticleDetailFragment.class.getName(), bundle);
            }else {
                bundle.putLong("userId", news.newsId);
                IntentHelper.startCommonPageWithBundle(getContext(), NewsDetailFragment.class.getName(), bundle);
            }

        }
    }
    /**
     * Status and order id are stored for every event, but views change only for eventType 1000.
     * Status 0 shows a gray start button, status 2 without talk a normal start button, status 5 an
     * end button with the timer bar and input shown; any other status leaves views as they are,
     * and the countdown restarts in all 1000 cases.
     */
    @Subscribe
    public void onEvent(ImStatus1Event event){
        orderStatus = event.status;
        orderId = event.orderid;
        if(event.eventType == 1000){
            if(event.isTalk){
                talkFlag = 1;
            }else {
                talkFlag =0;
            }
            if(event.status == 0){

                tv_open.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                tv_open.setText("启动\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle_gray));
                inputMenu.setVisibility(View.GONE);

            } else if(event.status == 2 && talkFlag ==0){
                tv_open.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                tv_open.setText("启动\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle));

                inputMenu.setVisibility(View.GONE);
            }else if(event.status == 5){
                tv_open.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);
                tv_open.setText("结束\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle));
                inputMenu.setVisibility(View.VISIBLE);
            }
            deadTime = event.deadTime;
            // Example: a deadline 90 seconds ahead gives remainMillis 90000, with the label
            // updated once a second until the timer ends.
            startCountdown(deadTime);
        }
    }
    /**
     * Cancels any running timer and counts down to the parsed deadline; when the deadline has
     * already passed, no timer starts and the views stay as they are. On finish it hides the timer
     * bar and input, resets the button, sends step 5 if orderId is positive and posts
     * OrderStepOpEvent 1002.
     */
    private void startCountdown(String deadTime) {
        if(countDownTimer != null) countDownTimer.cancel();
        final SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        final long currentTime = new Date().getTime();
        SimpleDateFormat simpleDateFormat2= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long deadTime2 = DateUtil.parseTime(deadTime,"yyyy-MM-dd HH:mm:ss");
        remainMillis = deadTime2 - currentTime;

        if(remainMillis > 0){
            countDownTimer = new CountDownTimer(remainMillis,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainMillis = millisUntilFinished;
                    // formatCountdown gets the remaining milliseconds reported by the timer.
                    tv_time.setText("咨询中"+ DateUtil.formatCountdown(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    remainMillis = 0;
                    rl.setVisibility(View.GONE);
                    tv_open.setText("启动\n问诊");
                    inputMenu.setVisibility(View.GONE);
                    if(orderId > 0){
                        presenter.opOrderStep(orderId,5L,2,detailsId);
                    }
                    //关闭订单时 改变界面
                    EventBus.getDefault().post(new OrderStepOpEvent(1002));
                }
            };
            countDownTimer.start();

        }
    }
    /**
     * Same timer and finish behavior as startCountdown; this one runs after a successful order
     * step, with the deadline taken from the step reply.
     */
    private void startCountdownAt(String deadTime) {
        if(countDownTimer != null) countDownTimer.cancel();
        final long currentTime = new Date().getTime();
        long deadTime2 = DateUtil.parseTime(deadTime,"yyyy-MM-dd HH:mm:ss");
        remainMillis = deadTime2 - currentTime;

        if(remainMillis > 0){
            countDownTimer = new CountDownTimer(remainMillis,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainMillis = millisUntilFinished;
                    tv_time.setText("咨询中"+ DateUtil.formatCountdown(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    remainMillis = 0;
                    rl.setVisibility(View.GONE);
                    tv_open.setText("启动\n问诊");
                    inputMenu.setVisibility(View.GONE);
                    if(orderId > 0){
                        presenter.opOrderStep(orderId,5L,2,detailsId);
                    }
                    //关闭订单时 改变界面
                    EventBus.getDefault().post(new OrderStepOpEvent(1002));
                }
            };
            countDownTimer.start();

        }
    }
    /**
     * Only the reply to this fragment's own presenter opens a chat: the new group id becomes
     * userId, with chatType 2 and the current Hyphenate user as identify.
     */
    @Subscribe
    public void onEvent(Group1Event event){
        if(event.presenter != presenter){
            return;
        }
        if(event.eventType == 1000){
            Intent intent = new Intent(getActivity(), Chat1Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("userId", String.valueOf(event.groupId));
            bundle.putInt("sixin", 1);
            bundle.putInt("chatType",2);
            bundle.putString("chat_group",String.valueOf(2));
            bundle.putString("identify",EMClient.getInstance().getCurrentUser());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    /**
     * The 1000 branch sees orderStatus from before the step: 5 or 0 resets to a gray start button,
     * while 2 without talk shows the end button, timer bar and input. Example: status 2, talkFlag
     * 0, tap start, step 4 succeeds and the input appears with a countdown to rtnMsg.
     */
    @Subscribe
    public void onEvent(OrderStepOpEvent event){
        switch (event.eventType){
            case 1000:
                if(orderStatus == 5){
                    rl.setVisibility(View.GONE);
                    tv_open.setText("启动\n问诊");
                    tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle_gray));
                    inputMenu.setVisibility(View.GONE);
                }else if( orderStatus == 0){
                    rl.setVisibility(View.GONE);
                    tv_open.setText("启动\n问诊");
                    tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle_gray));
                    inputMenu.setVisibility(View.GONE);
                }else if( orderStatus == 2 && talkFlag==0){
                    rl.setVisibility(View.VISIBLE);
                    tv_open.setText("结束\n问诊");
                    tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle));
                    inputMenu.setVisibility(View.VISIBLE);
                }
                deadTime = event.rtnMsg;
                startCountdownAt(deadTime);
                // Asks for fresh status so orderStatus catches up; that ImStatus1Event restarts
                // the countdown with its own deadline.
                presenter.getImStatus(ISATApplication.getLoginUserId(),Long.valueOf(userId),detailsId);
                // 1002 has no case in this switch, so this post does not loop back here.
                EventBus.getDefault().post(new OrderStepOpEvent(1002));
                break;
            case 1001:
                // 1001 reports a failed step with a toast.
                showEventMessage(event);
                break;
        }
    }
    /**
     * Shows the error text that IntentHelper derives from the event as a toast.
     */
    public void showEventMessage(BaseEvent event){
        String message = IntentHelper.getErrorMessage(ISATApplication.getInstance(),event);
        ToastUtil.show(getActivity(),message);
    }
    @Override
    protected void sendTextMessage(String content) {
        super.sendTextMessage(content);
        Log.e("1","1");
        // After the base class sends the text, it is also saved to the server, but only while the
        // order is in status 5; userId must be numeric.
        if(orderStatus == 5) {
            presenter.saveChatRecord(Long.valueOf(userId), ISATApplication.getLoginUserId(), content);
        }

    }
    @Subscribe
    public void onEvent(SendWxEvent event){
        int eventType = event.eventType;
    }

    /**
     * chat row provider
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        /**
         * Returns 14, larger than every value getCustomChatRowType produces, whose highest is 9.
         */
        @Override
        public int getCustomChatRowTypeCount() {
            //the number of different chat row types
            return 14;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // The first matching attribute decides, in this order: voice call, video call, recall,
            // conference id, conference invite. Received calls get the even codes, so a received
            // video call returns 4 and a sent one 3; anything else returns 0.
            if(message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)){ //语音通话
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }
                if (message.getBooleanAttribute("is_video_call", false)){ //视频通话
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
                if( message.getBooleanAttribute("message_recall", false)){ //消息撤回
                    return 9;
                }
                if(!"".equals(message.getStringAttribute("conferenceId", ""))){ //会议
                    return 5;
                }
                if("invite".equals(message.getStringAttribute("em_conference_op", ""))){ //邀请进入会议
                    return 6;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Call messages of both kinds share CallChatRow and recall notices use RecallChatRow;
            // every other message, including conference types 5 and 6, gets null.
            if(message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false) || message.getBooleanAttribute("is_video_call",false)){ //语音通话与视频通话
                    return new CallChatRow();
                }
                if( message.getBooleanAttribute("message_recall", false)){ //消息撤回
                    return new RecallChatRow();
                }
            }
            return null;
        }
    }
}

/*
 * Runs a chat screen on top of the EaseUI chat fragment, adding app pages, custom messages and
 * order links to one-to-one, group and type-3 chats. Arguments from newInstance are read in
 * onCreate, which also registers on EventBus until onDestroy. The base class calls back into the
 * helper overrides: each outgoing message gets sender and peer attributes, extra menu items and
 * chat details open app pages, and tapped order notices either open a page or ask the presenter
 * for a list. Presenter results come back as list events that open the first or matching item.
 * Sticky events from share screens become custom text messages sent into this chat.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.AppContext;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.db.EmojiconGroupSource;
import com.valdeza.ehealth.db.LowerCaseEaseUser;
import com.valdeza.ehealth.event.AppointListEvent;
import com.valdeza.ehealth.event.OrderList1Event;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;
import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;
import com.valdeza.ehealth.model.entity.im.ArticleItem;
import com.valdeza.ehealth.model.entity.im.CardItem;
import com.valdeza.ehealth.model.entity.im.PlanItem;
import com.valdeza.ehealth.model.entity.im.VisitItem;
import com.valdeza.ehealth.model.entity.order.Order1Detail;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.model.entity.org.SpecialService;
import com.valdeza.ehealth.model.entity.refer.ReferRecordItem;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.GroupMemberChoseActivity;
import com.valdeza.ehealth.ui.activity.QuickInquiryActivity;
import com.valdeza.ehealth.ui.fragment.record.AppointDetailFragment;
import com.valdeza.ehealth.ui.fragment.h.WarningHandleFragment;
import com.valdeza.ehealth.ui.fragment.plan.HealthPlanFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.TeachingMaterialFragment;
import com.valdeza.ehealth.ui.fragment.order.PictureOrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.service.OrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.service.PacketFragment;
import com.valdeza.ehealth.ui.fragment.visit.FollowUpFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferDetailFragment;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.chatrow.CallChatRow;
import com.valdeza.ehealth.util.chatrow.RecallChatRow;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Loads order and appointment lists for bubble clicks; the three list-event handlers compare
     * an event's presenter with this one, so only loads started here open a page.
     */
    OrderContactPresenter presenter;
    private boolean isContact;
    /**
     * Copied from the arguments in onCreate; identify is the peer account used in message
     * attributes and menu pages, userId is the id used to open the peer's details.
     */
    String userId,photo,identify,username,chatGroup;
    /**
     * Entry type from the arguments; 1003105 makes the chat-details action open a doctor page
     * instead of the patient page.
     */
    long inType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The extra flag given to the base view is true only when group chat is enabled in the
        // app's chat config and the chat type is not 3.
        return super.onCreateView(inflater, container, savedInstanceState, AppContext.getInstance().getChatConfig().isGroupChatEnabled() && chatType != 3);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; because several handlers are sticky, any
        // pending card, service, visit, article or plan event is delivered during this call.
        EventBus.getDefault().register(this);
        presenter = new OrderContactPresenter();
        Bundle bundle = getArguments();
        hideTitleBar();
        // Without arguments every string field stays null and inType stays 0, so the chat-details
        // action for a single chat returns early.
        if (bundle != null) {
           userId =  getArguments().getString("userId");
            photo =  getArguments().getString("photo");
            identify=  getArguments().getString("identify");
            username = getArguments().getString("username");
            inType=getArguments().getLong("intype");
            chatGroup=getArguments().getString("chat_group");
        }
    }


    /**
     * Stores the values under the keys onCreate reads back; the fields are filled only when the
     * fragment is built through here.
     */
    public static ChatFragment newInstance(String userID,String photo,String identify,String username,long inType,int chatGroup) {
        ChatFragment pageFragment = new ChatFragment();
        Bundle args = new Bundle();
        //设置跳转传递的消息
        args.putString("userId", userID);
        args.putString("photo", photo);
        args.putString("identify",identify);
        args.putString("username",username);
        args.putLong("intype",inType);
        args.putInt("chat_group",chatGroup);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    protected boolean turnOnTyping() {
        return AppContext.getInstance().getChatConfig().isTypingEnabled();
    }

    @Override
    protected void setUpView() {
        titleBar.setVisibility(View.GONE);
        // Makes this fragment its own helper, so the base class calls onSetMessageAttributes,
        // onMessageBubbleClick, onExtendMenuItemClick and the other overrides below.
        setChatFragmentHelper(this);
        // For a one-to-one chat, isContact becomes true only when the app's contact map is
        // non-null and has toChatUsername as a key; this happens before the base setup runs.
        if (chatType == 1) { // 单聊
            Map<String, LowerCaseEaseUser> contacts = AppContext.getInstance().getContacts();
            if (contacts != null && contacts.containsKey(toChatUsername)) {
                isContact = true;

            }
        }
        super.setUpView();
        // set click listener

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the chat activity is the only one in its task, the main doctor screen is
                // started first so going back lands on it rather than closing the task.
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), DoctorMainActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
            }
        });
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconGroupSource.getEmojiconGroup());
        if (chatType == 2) {
            //group chat
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Ids 11 to 14 and 17 are the cases onExtendMenuItemClick switches on; they are added
        // after the base items.
        inputMenu.registerExtendMenuItem(R.string.calling_card, R.drawable.ic_card, 11, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.health_plan, R.drawable.ic_im_health_plan, 12, extendMenuItemClickListener);

        if (chatType == 1) {
            // Offered only in a one-to-one chat, since the follow-up page takes the single peer's
            // id.
            inputMenu.registerExtendMenuItem(R.string.follow_up_record, R.drawable.iv_our_plan, 17, extendMenuItemClickListener);
        }
        inputMenu.registerExtendMenuItem(R.string.teaching_materials, R.drawable.ic_im_news, 13, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.packet,R.drawable.ic_share_packet,14,extendMenuItemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Request 14 carries a message context-menu choice as its result code: 1 copies the text of
       // contextMenuMessage, 2 deletes it locally, 4 recalls it, any other code does nothing. This
       // block runs independently of the RESULT_OK switch below.
       if(requestCode==14){
           switch (resultCode) {
               case 1:
                   // The cast expects the chosen message to have a text body.
                   clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                   break;
               case 2:
                   // The message leaves the conversation first, then the list is redrawn and any
                   // ding record for it is dropped.
                   conversation.removeMessage(contextMenuMessage.getMsgId());
                   messageList.refresh();
                   EaseDingMessageHelper.get().delete(contextMenuMessage);
                   break;
               case 4:
                   // The recall runs on a worker thread; a HyphenateException is shown as a toast
                   // posted back to the UI thread.
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                           try {
                               // Builds a local placeholder for the recalled message: same
                               // recipient and timestamps so it sorts where the original was, a
                               // text from resources, the message_recall flag that makes
                               // CustomChatRowProvider draw it with RecallChatRow, and SUCCESS
                               // status so it shows as sent.
                               EMMessage msgNotification = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());
                               EMTextMessageBody txtBody = new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self));
                               msgNotification.addBody(txtBody);
                               msgNotification.setMsgTime(contextMenuMessage.getMsgTime());
                               msgNotification.setLocalTime(contextMenuMessage.getMsgTime());
                               msgNotification.setAttribute("message_recall", true);
                               msgNotification.setStatus(EMMessage.Status.SUCCESS);
                               // Recall comes before the save, so when recall throws the
                               // placeholder is never saved.
                               EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);
                               EMClient.getInstance().chatManager().saveMessage(msgNotification);
                               messageList.refresh();
                           }catch (HyphenateException e) {
                               e.printStackTrace();
                               getActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                   }
                               });
                           }
                       }
                   }).start();
                   // Runs as soon as the thread starts, without waiting for the recall to finish
                   // or succeed.
                   EaseDingMessageHelper.get().delete(contextMenuMessage);
                   break;
               default:
                   break;

           }
       }
        if (resultCode == Activity.RESULT_OK) {

            // Only successful results reach these cases: 11 comes back from the member picker and
            // is only logged, 12 sends the picked file, 15 inserts an @ mention of the returned
            // username.
            switch (requestCode) {
                // 好友推荐
                case 11:
                    Log.v("1","1");

                    break;
                case 12:
                    if (null != data) {
                        Uri result = data.getData();
                        if (null != result) {
                            // Nothing is sent when the result has no intent or no URI.
                            sendFileByUri(result);
                        }
                    }
                    break;
                case 15:
                    // it's group chat message contextMenu
                    if (data != null) {
                        String toUserName = data.getStringExtra("username");
                        inputAtUsername(toUserName, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Tags each outgoing message with the current login id, the peer's name, account and
        // photo, and the sender's own name and avatar from SettingsStore.
        message.setAttribute("em_robot_message",EMClient.getInstance().getCurrentUser());
        message.setAttribute("user_name", username);
        message.setAttribute("user", identify);
        SettingsStore.getInstance().getAvatar();
        // The peer photo goes under both avatar keys.
        message.setAttribute("head_image_url", photo);
        message.setAttribute("objectHeadImageUrl",photo);
        message.setAttribute("IMname", SettingsStore.getInstance().getUsername());
        message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
        // Rebuilds the app's user cache: the new map takes every current entry, then the peer's
        // EaseUser, so the peer entry replaces any older one with the same key, and the map is set
        // back on AppContext.
        Map<String, EaseUser> map = new ArrayMap<>();

        EaseUser easeUser = new EaseUser(identify);
        easeUser.setNickname(username);
        easeUser.setAvatar(photo);
        map.putAll(AppContext.getInstance().getEaseUsers());
        // Concatenating with an empty string turns a null identify into the key "null".
        map.put(""+identify,easeUser);
        AppContext.getInstance().setEaseUsers(map);
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Every call returns a new provider.
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // Type 2 opens the group page for toChatUsername if the group is known locally, otherwise
        // shows a toast; type 3 does nothing; type 1 opens the peer's page.
        if (chatType == 2) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("identify",toChatUsername);
            IntentHelper.startCommonPageWithBundle(getContext(), GroupMessageFragment.class.getName(), bundle);
        } else if (chatType == 3) {

        } else if(chatType== 1){
            long id = 0;
            // A missing or non-numeric identify leaves id at 0, and an id of 0 ends the action.
            try {
                id = Long.valueOf(identify);
            } catch (Exception e) {
            }
            if (0 == id) {
                return;
            }
            // Entry type 1003105 opens the doctor page for userId; the four fixed names are system
            // conversations with no details page; anything else opens the patient page. Both
            // Long.valueOf calls need a numeric userId.
            if(inType==1003105){
               IntentHelper.openDoctorFragmentDefault(getContext(), Long.valueOf(userId));
           }
           else if(userId.equals("关注我的")||userId.equals("系统消息")||userId.equals("工作通知")||userId.equals("患者分配")){
             return;
           }
            else{

                Bundle bundle = new Bundle();
                bundle.putLong("userId", Long.valueOf(userId));
                IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(),bundle);
            }
        }

    }

    @Override
    public void onEnterToChatDetails1() {

    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
        // A long press on an avatar puts an @ mention of that user into the input.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，如需覆盖，return true
        Map<String, Object> ext = message.ext();
        // Collects the order-related extension values as strings through String.valueOf, so a
        // numeric oderType of 1000112 compares as "1000112".
        String oderTypes = null,genders = null,oderIds=null,names=null,status = null;
        for(String key : ext.keySet()) {
            if(key.equals("oderType")) {
                oderTypes=String.valueOf(ext.get(key));
            } else if(key.equals("gender")) {
                genders=String.valueOf(ext.get(key));
            }  else if(key.equals("oderId")) {
                oderIds=String.valueOf(ext.get(key));
            } else if(key.equals("name")) {
                names=String.valueOf(ext.get(key));
            } else if(key.equals("status")) {
                status = String.valueOf(ext.get(key));
            }else if(key.equals("refId")){
                refId = String.valueOf(ext.get(key));
            } else if(key.equals("warningDetailsId")){
                warningDetailsId = String.valueOf(ext.get(key));
            }
        }
        // A message with no oderType is not an order notice and gets no special handling.
        if(oderTypes == null){
            return false;
        }
        if(oderTypes.equals("1000112")){
            // For 1000112 with a status, opens the service order page for oderId.
            if(status!=null){
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", Long.valueOf(oderIds));
                IntentHelper.startCommonPageWithBundle(getContext(), OrderDetailFragment.class.getName(),bundle);
            }
          }
       else if(oderTypes.equals("1000113")){
            // For 1000113 the tapped oderId goes into noticeOrderId and appointments are loaded
            // for the message's status; the AppointListEvent handler then opens the matching
            // entry.
            if(status!=null){
                noticeOrderId = oderIds;
                presenter.loadAppointments(true,status,null);
                }
       } else if(oderTypes.equals("2000104")){
            // For 2000104 the order list is loaded for oderId; a page opens only when the
            // presenter's list event arrives.
            if(oderIds!=null){
                presenter.loadOrderPage(true,"0",2000104L,Long.valueOf(oderIds));
            }
        }else if(oderTypes.equals("1000114")){
                // 1000114 opens the referral detail with an item that holds only refId; 1000115
                // does the same for a warning with its warningDetailsId; 1000116 opens the quick
                // inquiry screen.
                ReferRecordItem item = new ReferRecordItem();
                if(refId!=null){
                    item.setRefId(refId);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("list", item);
                    IntentHelper.startCommonPageWithBundle(getContext(), ReferDetailFragment.class.getName(),bundle);
                }
            }
        else if(oderTypes.equals("1000115")){
            WaringListItem.HandleListBean item = new WaringListItem.HandleListBean();
            if(warningDetailsId!=null){
                item.setWarningDetailsId(Long.valueOf(warningDetailsId));
                Bundle bundle = new Bundle();
                bundle.putParcelable("list", item);
                IntentHelper.startCommonPageWithBundle(getContext(), WarningHandleFragment.class.getName(),bundle);
            }
        }
        else if(oderTypes.equals("1000116")){
           startActivity(new Intent(getContext(), QuickInquiryActivity.class));
        }
        return false;
    }
    /**
     * Set from the tapped message's extension and read within onMessageBubbleClick.
     */
    String refId;
    String warningDetailsId;
    /** oderId of the appointment notice tapped last; the list event opens that appointment. */
    String noticeOrderId;
    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {

        // One bundle serves every case; pages get the peer's account, except 17, which gets
        // userId.
        Bundle bundle = new Bundle();
        switch (itemId) {
            // 好友推荐
            case 11:
                // Opens the member picker for result 11 with groupType 2; onActivityResult
                // receives the result.
                Intent intent = new Intent(getContext(), GroupMemberChoseActivity.class);
                intent.putExtra("groupType", 2L);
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

            case 17:
                // If identify is not numeric the follow-up page still opens, with no userId in its
                // bundle.
                try {
                    bundle.putLong("userId",Long.valueOf(identify));
                } catch (Exception e) {
                }
                IntentHelper.startCommonPageWithBundle(getContext(), FollowUpFragment.class.getName(),bundle);

                break;
            default:
                break;

        }

        // Returns false for every item id.
        return false;
    }

    /**
     * 自定义chat row provider
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        /**
         * Declares 14 custom row types; getCustomChatRowType returns only 0 to 6 and 9.
         */
        @Override
        public int getCustomChatRowTypeCount() {
            return 14;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages get a custom type, checked in this order: voice call 1 sent or 2
            // received, video call 3 or 4, recall 9, non-empty conferenceId 5, conference invite
            // 6, otherwise 0. For example, a received text with is_voice_call true gives 2 even if
            // message_recall is also set.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return 9;
                } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return 5;
                } else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                    return 6;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Only call and recall messages get a presenter here; every other message, conference
            // types 5 and 6 included, gets null.
            if (message.getType() == EMMessage.Type.TXT) {
                // 语音通话和视频通话
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {
                    return new CallChatRow();
                }else if (message.getBooleanAttribute("message_recall", false)) {
                    return new RecallChatRow();
                }
            }
            return null;
        }
    }




    /**
     * Runs on the main thread. Removing the sticky event first keeps chats opened later from
     * sending the card again; then a text message with a placeholder body carries the card as JSON
     * in cardObj, user action 101, the sender's name and avatar and the extra_groud_card flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CardItem event) {
       Log.d("date1", "onMessageEvent: " + event.toString());
        if(event!=null){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("cardObj", new Gson().toJson(event));
            message.setAttribute("userAction",101L);
            message.setAttribute("IMname",SettingsStore.getInstance().getUsername());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            //群名片消息
            message.setAttribute("extra_groud_card",true);
            // Chat types 1, 2 and 3 map to Chat, GroupChat and ChatRoom; any other value leaves
            // the message's default chat type.
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == 1) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            // After sending, the list is refreshed so the new message shows at once.
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    //增值服务
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SpecialService event) {
        // Same flow as the card handler for a value-added service: JSON under servInfoObj, user
        // action 105, flag extra_groud_card1.
        if(event!=null){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("servInfoObj", new Gson().toJson(event));
            message.setAttribute("userAction",105L);
            message.setAttribute("IMname",SettingsStore.getInstance().getUsername());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            //群名片消息
            message.setAttribute("extra_groud_card1",true);
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == 1) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }
    //随访
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VisitItem event) {
        // Same flow for a follow-up visit: JSON under visitObj, user action 104, flag
        // extra_groud_card2.
        if(event!=null){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("visitObj", new Gson().toJson(event));
            message.setAttribute("userAction",104L);
            message.setAttribute("extra_groud_card2",true);
            message.setAttribute("IMname",SettingsStore.getInstance().getUsername());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == 1) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }
    }
    //文章
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ArticleItem event) {
        // Same flow for an article: JSON under articleObj, user action 100, flag
        // extra_groud_card4.
        if(event!=null){
            // 只发进分享时的聊天，之后打开的聊天不再收到
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("articleObj", new Gson().toJson(event));
            message.setAttribute("userAction",100L);
            message.setAttribute("IMname",SettingsStore.getInstance().getUsername());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            //群名片消息
            message.setAttribute("extra_groud_card4",true);
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == 1) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }
    }
    //计划
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlanInfo event) {
        // Same flow for a plan, sent as user action 103 with flag extra_groud_card3.
        if(event!=null){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            // The plan is sent as a PlanItem built from planName, planDesp and planId (as a
            // string), not as the PlanInfo itself.
            PlanItem planItem = new PlanItem();
            planItem.setTitle(event.planName);
            planItem.setHtmlContent(event.planDesp);
            planItem.setPlanId(String.valueOf(event.planId));
            message.setAttribute("planObj", new Gson().toJson(planItem));
            message.setAttribute("userAction",103L);
            message.setAttribute("IMname",SettingsStore.getInstance().getUsername());
            message.setAttribute("IMicon",SettingsStore.getInstance().getAvatar());
            message.setAttribute("extra_groud_card3",true);
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == 1) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, sticky shares and list events no longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(OrderList1Event event) {
        // Events from any other presenter are ignored, so only loads started by this fragment's
        // bubble clicks open pages; only event type 1000 acts.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            // Event type 1000 opens the detail page for the first item of the list, if there is one.
            case 1000:
                List<Order1Detail> list = event.orderList;
                if (list == null || list.isEmpty()) break;
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderdetail", list.get(0));
                // The status type is passed as a string.
                bundle.putString("statustype", String.valueOf(list.get(0).getStatusType()));
                IntentHelper.startCommonPageWithBundle(getContext(), PictureOrderDetailFragment.class.getName(),bundle);
                break;
        }

    }
    @Subscribe
    public void onEvent(ServiceOrderListEvent event) {
        // Opens the service order page for the first item's orderId, under the same presenter
        // check.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<ServiceOrder>  list = event.dataList;
                if (list.isEmpty()) break;
                Bundle bundle= new Bundle();
                bundle.putLong("orderId",  event.dataList.get(0).orderId);
                IntentHelper.startCommonPageWithBundle(getContext(), OrderDetailFragment.class.getName(),bundle);
                 break;
        }

    }
    @Subscribe
    public void onEvent(AppointListEvent event) {
        // Opens the appointment detail: the first item by default, replaced by an item whose
        // orderid equals noticeOrderId, the last one if several match. With orderids "7" and "9",
        // a noticeOrderId of "9" opens "9" and one of "5" opens "7".
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<AppointOrderItem>  list = event.docOderList;
                if (list.isEmpty()) break;
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", event.docOderList.get(0));
                for (AppointOrderItem item : list) {
                    if (item.orderid != null && item.orderid.equals(noticeOrderId)) bundle.putParcelable("item", item);
                }
                IntentHelper.startCommonPageWithBundle(getContext(), AppointDetailFragment.class.getName(),bundle);

                break;
        }

    }
}

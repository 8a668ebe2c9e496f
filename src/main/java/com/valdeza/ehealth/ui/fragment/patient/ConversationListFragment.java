/*
 * Shows a swipeable list of chat conversations, with layout, title, header buttons and the add
 * action chosen by the groupType argument (3 versus any other value). The adapter is built from
 * the presenter's conversationList, and the fragment sorts or removes entries in that list and
 * then calls notifyDataSetChanged to update the view. On resume it checks the app and IM login
 * state, loads conversations if possible, re-sorts, switches between empty and content states, and
 * posts a TabChangeEvent with the unread total over EventBus. Swipe menus pin, unpin or delete a
 * conversation, and IM login events trigger a load when the list is still empty.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.IMLoginEvent;
import com.valdeza.ehealth.event.TabChangeEvent;
import com.valdeza.ehealth.model.entity.tim.Conversation;
import com.valdeza.ehealth.model.entity.tim.NomalConversation;
import com.valdeza.ehealth.ui.adapter.chat.ConversationAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.contact.AddDoctorFragment;
import com.valdeza.ehealth.ui.fragment.contact.ApplyListFragment;
import com.valdeza.ehealth.ui.fragment.message.MessageFragment;
import com.valdeza.ehealth.ui.fragment.user.ChatDetailActivity;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ConversationPresenter;
import com.valdeza.ehealth.ui.widget.chat.ConversationView;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.notification.NotificationHelper;
import com.tencent.TIMManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class ConversationListFragment extends BaseFragment implements View.OnClickListener, ConversationView{
    TextView addressBookView;
    TextView addButton;
    TextView applyListView;
    TextView netHospitalView;

    View netHospitalLine;
    SwipeMenuRecyclerView recyclerView;

    /**
     * Builds the right-side swipe menu for each row's viewType. Type -1 gets only the delete item.
     * Type 0 gets a set-top item of the base width. Any other type gets a cancel-top item that is
     * 1.5 times as wide. The top item is added before delete, so when it exists delete sits at
     * menu position 1.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 80 dp converted to pixels for the current screen density, so buttons have the same
            // physical size on every device.
            int width = DensityUtil.dip2px(getContext(), 80.0F);
            if (viewType != -1) {
                SwipeMenuItem top;
                top=new SwipeMenuItem(getContext());
                if (viewType==0) {
                    top.setWidth(width);
                    top.setText(R.string.set_top);
                } else {
                    // Multiplies before dividing so integer division loses at most half a pixel,
                    // e.g. width 241 gives 723 / 2 = 361.
                    top.setWidth(width*3/2);
                    top.setText(R.string.cancel_top);
                }

                top.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                top.setTextSize(13);
                top.setBackground(R.color.gray_text);
                top.setTextColorResource(R.color.white);
                rightMenu.addMenuItem(top);
            }

            SwipeMenuItem del = new SwipeMenuItem(getContext());
            del.setWidth(width);
            del.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            del.setTextSize(13);
            del.setText(R.string.delete);
            del.setBackground(R.color.red);
            del.setTextColorResource(R.color.white);
            rightMenu.addMenuItem(del);
        }
    };

    private ConversationAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    long groupType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // groupType stays 0 when no arguments are given, which selects the non-3 branch in every
        // check below.
        Bundle bundle = getArguments();
        if(bundle != null){
            groupType = bundle.getLong("groupType");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // groupType 3 uses fragment_conversation; every other value, including the default 0, uses
        // fragment_conversation1.
        if(groupType == 3L){
            return R.layout.fragment_conversation;
        }else{
            return R.layout.fragment_conversation1;
        }

    }

    @Override
    public String getTitle() {
        if(groupType == 3L){
            return "";
        }else{
            return getString(R.string.medical_united);
        }
    }

    /**
     * groupType is passed by value, so the presenter keeps whatever value the field holds at the
     * moment this runs; it must already be read from the arguments by then.
     */
    public ConversationPresenter newPresenter() {
        return new ConversationPresenter(this,groupType);
    }

    @Override
    public void initView() {
        addressBookView = (TextView) rootView.findViewById(R.id.tv_address_book);
        addressBookView.setOnClickListener(this);

        netHospitalView = (TextView) rootView.findViewById(R.id.tv_net_hospital);
        netHospitalView.setOnClickListener(this);

        netHospitalLine = rootView.findViewById(R.id.line_net_hospital);

        applyListView = (TextView) rootView.findViewById(R.id.tv_apply_list);
        applyListView.setOnClickListener(this);

        addButton =(TextView) rootView.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);

        // groupType 3 shows the net-hospital entry and its divider and hides the apply list; other
        // types keep the layout's defaults and get the add-doctor label.
        if(groupType == 3L){
            addButton.setText("");
            netHospitalLine.setVisibility(View.VISIBLE);
            netHospitalView.setVisibility(View.VISIBLE);
            applyListView.setVisibility(View.GONE);
        }else{
            addButton.setText(R.string.doctor_add);
        }

        recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.recycler);
        // The adapter is built from the presenter's list; every later sort or remove on that list
        // is followed by notifyDataSetChanged.
        adapter = new ConversationAdapter(((ConversationPresenter) presenter).conversationList);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A tap looks up the row by position in the presenter's list and lets that conversation
        // open its own detail screen.
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ((ConversationPresenter) presenter).conversationList.get(position).navToDetail(getActivity());
            }
        });


        recyclerView.setSwipeMenuCreator(menuCreator);

        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Closes the menu first so the swiped row does not stay open after the list is
                // re-sorted or the item is removed.
                menuBridge.closeMenu();
                int direction = menuBridge.getPosition();
                int position = menuBridge.getAdapterPosition();
                NomalConversation conversation =adapter.getItem(position) ;

                // Only a conversation with a positive relId can be pinned. For relId 0 or below,
                // any menu item removes the conversation.
                long conId = conversation.relId;
                if(conId > 0) {
                    // Menu position 1 is the delete item whenever a top item was added before it;
                    // position 0 is the pin or unpin item.
                    if (direction == 1) {
                        removeConversation(conversation);
                    } else {
                        // Flips the pin flag: 1 becomes 0, and any other value becomes 1.
                        long topV = conversation.sortTop == 1L ? 0L : 1L;

                        ((ConversationPresenter) presenter).updateRelation(topV, conId, 1L, null, null, null, null);
                        // The local flag is set right after the update request, so the re-sort
                        // below uses the new value and does not wait for the request's outcome.
                        conversation.sortTop = topV;


                        // Ordering comes from the conversations' natural ordering, which can
                        // depend on sortTop.
                        Collections.sort(((ConversationPresenter) presenter).conversationList);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    removeConversation(conversation);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        ((ConversationPresenter)presenter).loadConversations();
        super.initView();
    }

    /**
     * The entry leaves the list only when deleteConversation returns true; on false, the list and
     * view stay unchanged.
     */
    public void removeConversation(final NomalConversation conversation) {
        boolean result = ((ConversationPresenter) presenter).deleteConversation(conversation.getType(), conversation.getIdentify());
        if (result) {
            ((ConversationPresenter) presenter).conversationList.remove(conversation);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        updateLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters here: the login check may start a load, then the list is sorted and the
        // unread count is posted, and only then are pending notifications cleared.
        updateLoginState();
        postTabChange();
        NotificationHelper.getInstance().clearNotifications();
    }

    /**
     * 根据登录状态加载会话
     */
    private void updateLoginState() {
        // There are three cases. With no app user, the content is shown. With an app user but an
        // empty IM login user, the empty state is shown. Otherwise, conversations are loaded.
        if(ISATApplication.getUserInfo() != null){
            if(TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())){
                statusView.showEmpty();
            }else{
                ((ConversationPresenter)presenter).loadConversations();
            }
        }else{
            statusView.showContent();
        }
    }

    /**
     * 排序会话，刷新列表并发送未读总数
     */
    public void postTabChange() {
        Collections.sort(((ConversationPresenter) presenter).conversationList);

        // This guard lets the method run before initView has created the adapter, or when
        // statusView is missing. The sort and the event post still happen in that case.
        if (adapter != null&& statusView != null) {
            adapter.notifyDataSetChanged();
            if(adapter.getItemCount()== 0){
                statusView.showEmpty();
            }else{
                statusView.showContent();
            }
        }

        // Sums unread counts over the whole list, e.g. conversations with 2, 0 and 5 unread give
        // 7.
        long total = getUnreadTotal();


        // The unread total travels in the event's tabId field, and groupType is added so receivers
        // can tell which conversation list sent it.
        TabChangeEvent event = new TabChangeEvent(1024);
        event.tabId = total;
        event.groupType = groupType;
        EventBus.getDefault().post(event);
    }

    /**
     * 获取总的未读数
     *
     * @return 总的未读数
     */
    private long getUnreadTotal() {
        long unread = 0;
        for (Conversation conversation : ((ConversationPresenter) presenter).conversationList)
            unread += conversation.getUnreadNum();
        return unread;
    }

    /**
     * 搜索点击处理
     */
    @Override
    public void openSearch() {
        IntentHelper.startCommonPage(getContext(), MessageFragment.class.getName());
    }


    @Override
    public boolean isHeaderHidden() {
        return false;
    }



    /*im*/
    @Subscribe
    public void onEvent(IMLoginEvent event) {
        // Code 1000 loads only when the list is null or empty, so repeated login events do not
        // reload an already filled list. Code 1001 goes to handleError, and other codes are
        // ignored.
        switch (event.eventType){
            case 1000:
                if (((ConversationPresenter) presenter).conversationList == null || ((ConversationPresenter) presenter).conversationList.size() == 0) {
                    ((ConversationPresenter) presenter).loadConversations();
                }
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_address_book:
                // The contacts page opens only when the IM login user is non-empty. Otherwise the
                // login check runs again, which shows the empty state if an app user exists.
                String currentUserId = TIMManager.getInstance().getLoginUser();
                LogUtil.e(""+currentUserId);
                if(!TextUtils.isEmpty(currentUserId)){
                    IntentHelper.openCommonContacts(getContext(),groupType);
                }else{
                    updateLoginState();
                }
                break;
            case R.id.tv_net_hospital:
                IntentHelper.startCommonPage(getContext(), GroupListFragment.class.getName());
                break;
            case R.id.tv_apply_list:
                IntentHelper.startCommonPage(getContext(), ApplyListFragment.class.getName());
                break;
            case R.id.tv_add:
                // groupType 3 opens ChatDetailActivity through the common page helper. Other types
                // open AddDoctorFragment and pass groupType along under the same "groupType" key
                // this fragment reads.
                if(groupType == 3){
                    IntentHelper.startCommonPage(getContext(), ChatDetailActivity.class.getName());
                }else{
                    Bundle bundle = new Bundle();

                    bundle.putLong("groupType",groupType);
                    IntentHelper.startCommonPageWithBundle(getContext(), AddDoctorFragment.class.getName(), bundle);
                }
                break;
        }
    }
}

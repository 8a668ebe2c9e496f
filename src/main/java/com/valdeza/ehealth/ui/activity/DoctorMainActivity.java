package com.valdeza.ehealth.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.valdeza.ehealth.ApiException;
import com.valdeza.ehealth.AppContext;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.db.ContactStore;
import com.valdeza.ehealth.event.CheckVerEvent;
import com.valdeza.ehealth.event.IMStatusEvent;
import com.valdeza.ehealth.event.Message1Event;
import com.valdeza.ehealth.event.TabChangeEvent;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.home.HomeDoctorFragment;
import com.valdeza.ehealth.ui.fragment.patient.ContactPagerFragment;
import com.valdeza.ehealth.ui.fragment.user.ConversationListFragment;
import com.valdeza.ehealth.ui.fragment.user.MineFragment;
import com.valdeza.ehealth.ui.presenter.VersionPresenter;
import com.valdeza.ehealth.ui.widget.alphatabs.AlphaTabsIndicator;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.util.ScreenUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.tencent.callsdk.ILVCallConfig;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallNotification;
import com.tencent.callsdk.ILVCallNotificationListener;
import com.tencent.callsdk.ILVIncomingListener;
import com.tencent.callsdk.ILVIncomingNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorMainActivity extends BaseActivity implements ILVCallNotificationListener, ILVIncomingListener {
    VersionPresenter versionPresenter;
    AlertDialog dialog;
    ConversationListFragment conversationFragment;
    HomeDoctorFragment contactFragment;
    ContactPagerFragment settingFragment;
    MineFragment mineFragment;
    RelativeLayout fragmentContainer;
    private AlphaTabsIndicator tabIndicator;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private Button[] tabButtons;
    private int currentTab;
    private List<Fragment> fragments = new ArrayList<>();
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the map SDK is initialised before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main_doctor1);
        // isIgnoringBatteryOptimizations exists only from API 23. Any failure to open the settings
        // screen is swallowed so startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception ignored) {

                }
            }
        }
        initWindow();
        EventBus.getDefault().register(this);
        versionPresenter = new VersionPresenter();
        initCallManager();
        restoreFragments(savedInstanceState);
        checkVersion();
        DataRepository dataRepository = new DataRepository();
        UserInfo user = dataRepository.getLatestUser();
        // Logs in to IM only when a stored user exists. Without one, onResume sends the user to
        // the login screen.
        if (user != null) {
            loginIM(user.getIMAccount(), "IM_PASSWORD");
        }

        tabButtons = new Button[4];
        tabButtons[0] = (Button) findViewById(R.id.btn_conversation);
        tabButtons[1] = (Button) findViewById(R.id.btn_address_list);
        tabButtons[2] = (Button) findViewById(R.id.btn_setting);
        tabButtons[3] = (Button) findViewById(R.id.btn_setting1);
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
        tabIndicator = (AlphaTabsIndicator) findViewById(R.id.alpha_indicator);
        tabButtons[0].setSelected(true);
        setFullScreenMode(false);
        registerContactReceiver();
        EMClient.getInstance().contactManager().setContactListener(new ContactListener());
        EMClient.getInstance().addClientListener(clientListener);
        EMClient.getInstance().addMultiDeviceListener(new MultiDeviceListener());
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Maps the tapped view to a tab index from 0 to 3. An unknown id leaves selectedTab unchanged,
     * so nothing switches. Tabs 1 and 3 drop the top padding; tabs 0 and 2 keep it.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_conversation:
                selectedTab = 0;
                setFullScreenMode(false);
                break;
            case R.id.btn_address_list:
                selectedTab = 1;
                setFullScreenMode(true);
                break;
            case R.id.btn_setting:
                setFullScreenMode(false);
                selectedTab = 2;
                break;
            case R.id.btn_setting1:
                setFullScreenMode(true);
                selectedTab = 3;
                break;
        }
        if (currentTab != selectedTab) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments.get(currentTab));
            // Adds the target lazily in case it is not attached yet, then hides the old tab and
            // shows the new one in one transaction.
            if (!fragments.get(selectedTab).isAdded()) {
                transaction.add(R.id.fragment_container, fragments.get(selectedTab));
            }
            // commitAllowingStateLoss avoids an exception when a tab is tapped after state was
            // saved. The cost is that the switch can be lost on restore.
            transaction.show(fragments.get(selectedTab)).commitAllowingStateLoss();
        }
        // The button state is refreshed even when the same tab is tapped again.
        tabButtons[currentTab].setSelected(false);
        tabButtons[selectedTab].setSelected(true);
        currentTab = selectedTab;
    }

    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Each fragment is looked up under its class simple name. Whatever stored them must
            // use the same keys.
            conversationFragment = (ConversationListFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    ConversationListFragment.class.getSimpleName());
            contactFragment = (HomeDoctorFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    HomeDoctorFragment.class.getSimpleName());
            settingFragment = (ContactPagerFragment) getSupportFragmentManager().getFragment(savedInstanceState, ContactPagerFragment
                    .class
                    .getSimpleName());
            mineFragment = (MineFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    MineFragment.class.getSimpleName());
            // The order here must match tabButtons: index 0 is conversations, then 1, 2 and 3.
            // currentTab and selectedTab index both arrays.
            fragments = Arrays.asList(conversationFragment, contactFragment, settingFragment, mineFragment);
            // After recreation, tab 0 is always shown. This matches currentTab starting at 0 and
            // tabButtons[0] being selected in onCreate.
            getSupportFragmentManager().beginTransaction()
                    .show(conversationFragment)
                    .hide(contactFragment)
                    .hide(settingFragment)
                    .hide(mineFragment)
                    .commitAllowingStateLoss();
        } else {
            conversationFragment = new ConversationListFragment();
            contactFragment = new HomeDoctorFragment();
            settingFragment = new ContactPagerFragment();
            mineFragment = new MineFragment();
            fragments = Arrays.asList(conversationFragment, contactFragment, settingFragment, mineFragment);
            // All four fragments are added up front and only conversations is shown. This means
            // the isAdded check in onTabClicked normally finds them already attached.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, conversationFragment)
                    .add(R.id.fragment_container, contactFragment).hide(contactFragment)
                    .add(R.id.fragment_container, settingFragment).hide(settingFragment)
                    .add(R.id.fragment_container, mineFragment).hide(mineFragment)
                    .show(conversationFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tabs under the keys restoreFragments reads.
        for (Fragment fragment : fragments) {
            getSupportFragmentManager().putFragment(outState, fragment.getClass().getSimpleName(), fragment);
        }
    }

    private void checkVersion() {
        versionPresenter.requestVersion();
    }

    /**
     * This activity receives both notifications and incoming-call callbacks. The incoming listener
     * is removed in onDestroy.
     */
    private void initCallManager() {
        //初始化
        ILVCallManager.getInstance().init(new ILVCallConfig()
                .setNotificationListener(this)
                .setAutoBusy(true));
        //获取通话事件
        ILVCallManager.getInstance().addIncomingListener(this);
    }

    public void setFullScreenMode(boolean isFullScreen) {
        setPadding(isFullScreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragmentContainer.setPadding(0, isFullScreen ? 0 : ScreenUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Moves the task to the back instead of finishing, so the activity and its listeners stay
     * alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        boolean needLogin = intent.getBooleanExtra("reLogin", false);
        if (needLogin) {
            IntentHelper.startLogin(this);
            finish();
        }
        // Checked independently of reLogin, so both extras can act on one intent.
        boolean isConflict = intent.getBooleanExtra("conflict", false);
        if (isConflict) {
            showConflictDialog();
        }
    }

    private void showConflictDialog() {
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setMessage("同一帐号已在其他设备登录", null);
        // Exit returns to login and finishes. The right button logs in to IM again with the latest
        // stored user.
        customDialog.setLeftButton(getString(R.string.exit),
                ContextCompat.getColor(BMapManager.getContext(), R.color.colorPrimary),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentHelper.startLogin(DoctorMainActivity.this);
                        finish();
                        customDialog.dismiss();
                    }
                });
        customDialog.setRightButton(getString(R.string.tv_again_login),
                ContextCompat.getColor(BMapManager.getContext(), R.color.colorPrimary),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataRepository dataRepository = new DataRepository();
                        UserInfo userInfo = dataRepository.getLatestUser();
                        loginIM(userInfo.getIMAccount(), "IM_PASSWORD");
                        customDialog.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // If either user info or expert detail is missing, the user goes to login. finish does not
        // stop this method, so the listener below is still added and later removed in onPause.
        if (ISATApplication.getUserInfo() == null || ISATApplication.getExpertDetail() == null) {
            IntentHelper.startLogin(this);
            finish();
        }
        // Paired with popActivity and removeMessageListener in onPause. Messages therefore refresh
        // the screen only while it is in the foreground.
        AppContext.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiException apiException) {
        // Only code 900 forces logout; every other ApiException is ignored here.
        if (apiException.code == 900) {
            forceLogout();
        }
    }

    /**
     * With no thread mode, this runs on whatever thread posted the event.
     */
    @Subscribe
    public void onEvent(CheckVerEvent event) {
        // Compares by identity so version results from other VersionPresenter instances are
        // ignored. Only eventType 1000 with a non-null verObj is handled.
        if (event.presenter != null && event.presenter == versionPresenter) {
            if (event.eventType == 1000) {
                if (event.verObj != null) {
                    versionPresenter.handleVersion(event.verObj, this);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(IMStatusEvent event) {
        IntentHelper.handleIMStatus(this);
    }

    @Subscribe
    public void onEvent(TabChangeEvent event) {
        // Only type 1024 is handled. tabId carries the count; groupType 2 targets the badge at
        // position 2, and anything else targets position 0. A count above 0 shows the badge, while
        // 0 or less removes it.
        if (event.type == 1024) {
            long count = event.tabId;
            int position = 0;
            if (event.groupType == 2L) {
                position = 2;
            }
            if (fragments.size() > 1) {
                if (count > 0) {
                    tabIndicator.getTabView(position).showBadge();
                } else {
                    tabIndicator.getTabView(position).removeBadge();
                }
            }
        }
    }


    public void forceLogout() {
        IntentHelper.logout(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus, incoming-call, local-receiver and connection registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        ILVCallManager.getInstance().removeIncomingListener(this);
        unregisterContactReceiver();
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * New messages play one alert per message and then trigger a single refresh. Command messages
     * and recalls refresh silently, and read, delivered and changed events are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                AppContext.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
            refreshMessages();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshMessages();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshMessages();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };


    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            Toast.makeText(DoctorMainActivity.this, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"), Toast
                    .LENGTH_LONG).show();
            // Refreshes only when the upgrade succeeded.
            if (success) {
                refreshMessages();
            }
        }
    };

    /** 同一帐号在其他设备登录时断开，发出IMStatusEvent */
    EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                EventBus.getDefault().post(new IMStatusEvent());
            }
        }
    };

    /**
     * Dismisses any earlier prompt so only the latest call is pending. Touches outside the dialog
     * do not close it.
     */
    @Override
    public void onNewIncomingCall(final int callId, final int callType, final ILVIncomingNotification notification) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(DoctorMainActivity.this)
                .setTitle("您有来自 " + notification.getSender() + " 的电话")
                .setMessage(notification.getNotifDesc())
                .setPositiveButton("接听", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The sponsor id is passed on as the HostId extra.
                        startCallActivity(callId, notification.getSponsorId(), callType);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int ret = ILVCallManager.getInstance().rejectCall(callId);
                        Log.e(getClass().getSimpleName(), "拒绝:" + ret + "/" + callId);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The extra keys HostId, CallId and CallType must match what CallActivity reads.
     */
    private void startCallActivity(int callId, String hostId, int callType) {
        Intent intent = new Intent();
        intent.setClass(this, CallActivity.class);
        intent.putExtra("HostId", hostId);
        intent.putExtra("CallId", callId);
        intent.putExtra("CallType", callType);
        startActivity(intent);
    }

    @Override
    public void onRecvNotification(int callId, ILVCallNotification notification) {

    }

    /**
     * 刷新未读消息数量
     */
    public void refreshUnreadCount() {
        TabChangeEvent event = new TabChangeEvent(1024);
        event.tabId = getUnreadCount();
        EventBus.getDefault().post(event);
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadCount() {
        int unreadCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
        return unreadCount;
    }

    /**
     * 刷新页面
     */
    private void refreshMessages() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUnreadCount();
                if (currentTab == 0 && conversationFragment != null) {
                    conversationFragment.refresh();
                    EventBus.getDefault().post(new Message1Event());
                }
            }
        });
    }

    private void registerContactReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        // Refreshes the conversation list on either local action, whichever tab is showing.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUnreadCount();
                if (conversationFragment != null) {
                    conversationFragment.refresh();
                }
                String action = intent.getAction();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterContactReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeClientListener(clientListener);
        AppContext.getInstance().popActivity(this);
    }

    /**
     * Resets ContactStore and sets the current user before the login request starts. The success
     * and error callbacks both hop to the UI thread.
     */
    private void loginIM(final String username, final String pwd) {
        ContactStore.getInstance().reset();
        AppContext.getInstance().setCurrentUser(username);
        EMClient.getInstance().login(username, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.v("conversation", "" + EMClient.getInstance().chatManager().getAllConversations().size());
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("devuser", "登录失败 Error code:" + code + ", message:" + message);
                        // Every code branch, including default, only falls through after the log
                        // line.
                        switch (code) {
                            case 2:
                                break;
                            case 101:
                                break;
                            case 102:
                                break;
                            case 202:
                                break;
                            case 204:
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    public class MultiDeviceListener implements EMMultiDeviceListener {
        @Override
        public void onContactEvent(int event, String target, String ext) {

        }

        @Override
        public void onGroupEvent(int event, String target, final List<String> username) {
            switch (event) {
                // Event 13 closes any open Chat1Activity.
                case 13: {
                    if (Chat1Activity.instance != null) {
                        Chat1Activity.instance.finish();
                    }
                    break;
                }
            }
        }
    }

    public class ContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String username) {
        }


        @Override
        public void onContactDeleted(final String username) {
            // Runs on the UI thread. It only closes the open chat when it is with the deleted
            // user, checking for a null user id first.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (Chat1Activity.instance != null && Chat1Activity.instance.getChatUserId() != null &&
                            username.equals(Chat1Activity
                                    .instance.getChatUserId())) {
                        String st10 = getResources().getString(R.string.have_you_removed);
                        Toast.makeText(DoctorMainActivity.this, Chat1Activity.instance.getChatUserId() + st10, Toast.LENGTH_LONG)
                                .show();
                        Chat1Activity.instance.finish();
                    }
                }
            });
        }

        @Override
        public void onContactInvited(String username, String reason) {

        }


        @Override
        public void onFriendRequestAccepted(String username) {
        }

        @Override
        public void onFriendRequestDeclined(String username) {

        }

    }
}

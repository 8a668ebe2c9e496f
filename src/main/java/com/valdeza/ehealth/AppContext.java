/*
 * Process-wide singleton holding the current IM user, the contact maps used by the chat screens,
 * and three helpers. Model reads chat settings from SettingsStore, GroupManager clears the
 * group-synced flag there, and Notifier vibrates and plays a sound for new messages. init must run
 * with a Context before Notifier can act; until then Notifier returns without doing anything. The
 * contact maps are handed out as live objects, which is how ContactStore.reset can empty them in
 * place.
 */
package com.valdeza.ehealth;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.valdeza.ehealth.db.LowerCaseEaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天相关的全局状态：当前IM用户、联系人、前台页面、设置和提醒。
 */
public class AppContext {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppContext instance = new AppContext();

    private Context appContext;
    private String currentUser;
    private final Model model = new Model();
    private final GroupManager groupManager = new GroupManager();
    private final Notifier notifier = new Notifier();
    private Map<String, LowerCaseEaseUser> contactList = new HashMap<>();
    private Map<String, EaseUser> easeUsers = new HashMap<>();

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps only the application context, so an Activity passed here is not retained by the
        // singleton.
        appContext = context.getApplicationContext();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String username) {
        currentUser = username;
    }

    /** 联系人，key 为小写的IM账号 */
    public Map<String, LowerCaseEaseUser> getContactList() {
        return contactList;
    }

    public Map<String, LowerCaseEaseUser> getContacts() {
        return contactList;
    }

    /**
     * Builds a fresh map keyed by the lower-cased user names and copies only nickname and avatar.
     * For example, "Dr.Li" and "dr.li" both become key "dr.li", and the entry iterated later wins.
     * A null value throws NullPointerException. The old map is replaced rather than cleared, so a
     * reference taken earlier keeps the old contents.
     */
    public void setContactList(Map<String, EaseUser> users) {
        Map<String, LowerCaseEaseUser> map = new HashMap<>();
        for (Map.Entry<String, EaseUser> entry : users.entrySet()) {
            LowerCaseEaseUser user = new LowerCaseEaseUser(entry.getKey());
            user.setNickname(entry.getValue().getNickname());
            user.setAvatar(entry.getValue().getAvatar());
            map.put(user.getUsername(), user);
        }
        contactList = map;
    }

    /** 聊天页显示用的用户（昵称、头像） */
    public Map<String, EaseUser> getEaseUsers() {
        return easeUsers;
    }

    public void setEaseUsers(Map<String, EaseUser> users) {
        // Stores the caller's map itself, so ContactStore.reset also clears the map the caller
        // still holds.
        easeUsers = users;
    }

    /** 前台页面进出（无处读取，不保存） */
    public void pushActivity(Activity activity) {
    }

    public void popActivity(Activity activity) {
    }

    public Model getModel() {
        return model;
    }

    public Model getChatConfig() {
        return model;
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** 聊天设置，存于 SettingsStore */
    public static class Model {

        public boolean isMsgRoaming() {
            return SettingsStore.getInstance().isMsgRoaming();
        }

        public boolean isShowMsgTyping() {
            return SettingsStore.getInstance().isShowMsgTyping();
        }

        /** 群聊页是否漫游消息 */
        public boolean isGroupChatEnabled() {
            return isMsgRoaming();
        }

        public boolean isTypingEnabled() {
            return isShowMsgTyping();
        }
    }

    public static class GroupManager {

        /** 清除 SettingsStore 的群组已同步标记 */
        public void reset() {
            SettingsStore.getInstance().setGroupsSynced(false);
        }
    }

    /** 新消息提醒：按设置振动和响铃 */
    public class Notifier {

        /**
         * Once notifications are on, vibration and sound are each checked against their own
         * setting, so either, both or neither may happen.
         */
        public void vibrateAndPlayTone(EMMessage message) {
            SettingsStore settings = SettingsStore.getInstance();
            if (appContext == null || !settings.isNotificationEnabled()) {
                return;
            }
            if (settings.isVibrateEnabled()) {
                Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // Android pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms;
                    // repeat index -1 plays it only once.
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
            }
            if (settings.isSoundEnabled()) {
                // Uses the device's default notification sound; the null check covers the case
                // where no ringtone can be resolved.
                Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        }
    }
}

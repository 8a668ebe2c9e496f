/*
 * Process-wide settings store backed by the private SharedPreferences file "saveInfo". init
 * creates the single instance once; after that, getInstance returns it and the accessors read and
 * write named keys. When a key is absent, each getter returns a fixed default: true for the
 * notification, sound, vibrate, speaker and several chat options; false for sync flags and server
 * switches; null or empty for strings; -1 for call tuning values; and 0 for ids. All setters share
 * one editor. They persist with apply, except the two aide-helper setters, which use commit.
 */
package com.valdeza.ehealth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    /**
     * These fields are static, so every accessor shares the same preferences and editor whichever
     * instance reference a caller holds.
     */
    private static SharedPreferences prefs;
    private static SettingsStore instance;
    private static SharedPreferences.Editor editor;

    private static String imServerKey = "SHARED_KEY_IM_SERVER";
    private static String aideHelperKey="AIDE_HELPER";
    private static String aideHelperIdKey="AIDE_HELPER_ID";
    private static String enableCustomServerKey = "SHARED_KEY_ENABLE_CUSTOM_SERVER";
    private static String teamworkStatusKey = "TEAMWORK_STATUS";
    private static String enableCustomAppkeyKey = "SHARED_KEY_ENABLE_CUSTOM_APPKEY";
    private static String customAppkeyKey = "SHARED_KEY_CUSTOM_APPKEY";
    private static String msgRoamingKey = "SHARED_KEY_MSG_ROAMING";
    private static String showMsgTypingKey = "SHARED_KEY_SHOW_MSG_TYPING";

    private static String callMinVideoKbpsKey = "SHARED_KEY_CALL_MIN_VIDEO_KBPS";
    private static String callMaxVideoKbpsKey = "SHARED_KEY_CALL_Max_VIDEO_KBPS";
    private static String callMaxFrameRateKey = "SHARED_KEY_CALL_MAX_FRAME_RATE";
    private static String callAudioSampleRateKey = "SHARED_KEY_CALL_AUDIO_SAMPLE_RATE";
    private static String callBackCameraResolutionKey = "SHARED_KEY_CALL_BACK_CAMERA_RESOLUTION";
    private static String frontCameraResolutionKey = "SHARED_KEY_FRONT_CAMERA_RESOLUTIOIN";
    private static String callFixSampleRateKey = "SHARED_KEY_CALL_FIX_SAMPLE_RATE";
    private static String keyName="key";
    private static String pushUseFcmKey = "shared_key_push_use_fcm";
    private static String welcomeSettingKey="SETTINGWECOLOME";
    private static String ivSwitchKey="IV_SWITCH";
    /**
     * The editor is created once and kept for reuse rather than committed here. Each setter ends
     * with apply or commit to persist its own change.
     */
    @SuppressLint("CommitPrefEdits")
    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    /**
     * Only the first call creates the store, so later calls with another context keep the first
     * file handle. ISATApplication calls this from onCreate.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
    }

    /**
     * Throws instead of returning null when init has not run, so a missing init shows up at the
     * first access.
     */
    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            throw new RuntimeException("please init first!");
        }
        return instance;
    }
    private String notificationKey = "shared_key_setting_notification";
    public boolean isNotificationEnabled() {
        // Defaults to true, so notifications count as enabled until a false value is stored under
        // this key.
        return prefs.getBoolean(notificationKey, true);
    }

    private String soundKey = "shared_key_setting_sound";
    public boolean isSoundEnabled() {
        return prefs.getBoolean(soundKey, true);
    }

    private String vibrateKey = "shared_key_setting_vibrate";
    public boolean isVibrateEnabled() {
        return prefs.getBoolean(vibrateKey, true);
    }

    private String speakerKey = "shared_key_setting_speaker";
    public boolean isSpeakerEnabled() {
        return prefs.getBoolean(speakerKey, true);
    }

    private static String chatroomOwnerLeaveKey = "shared_key_setting_chatroom_owner_leave";
    public boolean isChatroomOwnerLeave() {
        return prefs.getBoolean(chatroomOwnerLeaveKey, true);
    }

    private static String deleteMessagesOnExitGroupKey = "shared_key_setting_delete_messages_when_exit_group";
    public boolean isDeleteMessagesOnExitGroup() {
        return prefs.getBoolean(deleteMessagesOnExitGroupKey, true);
    }

    private static String transferFileByUserKey = "shared_key_setting_transfer_file_by_user";
    public boolean isTransferFileByUser() {
        return prefs.getBoolean(transferFileByUserKey, true);
    }

    private static String autodownloadThumbnailKey = "shared_key_setting_autodownload_thumbnail";
    public boolean isAutodownloadThumbnail() {
        return prefs.getBoolean(autodownloadThumbnailKey, true);
    }

    private static String autoAcceptGroupInvitationKey = "shared_key_setting_auto_accept_group_invitation";
    public boolean isAutoAcceptGroupInvitation() {
        return prefs.getBoolean(autoAcceptGroupInvitationKey, true);
    }

    private static String adaptiveVideoEncodeKey = "shared_key_setting_adaptive_video_encode";

    private static String offlinePushCallKey = "shared_key_setting_offline_push_call";
    public boolean isOfflinePushCall(){
        // Unlike the chat options above it, this one defaults to false when nothing has been
        // stored.
        return prefs.getBoolean(offlinePushCallKey, false);
    }

    private static String offlineLargeConferenceModeKey = "shared_key_setting_offline_large_conference_mode";

    private static String groupsSyncedKey = "SHARED_KEY_SETTING_GROUPS_SYNCED";
    public void setGroupsSynced(boolean synced){
        // apply updates the in-memory map at once and writes to disk in the background, so
        // isGroupsSynced sees the new value straight away.
        editor.putBoolean(groupsSyncedKey, synced);
        editor.apply();
    }
    public boolean isGroupsSynced(){
        return prefs.getBoolean(groupsSyncedKey, false);
    }

    private static String contactSyncedKey = "SHARED_KEY_SETTING_CONTACT_SYNCED";
    public void setContactSynced(boolean synced){
        editor.putBoolean(contactSyncedKey, synced);
        editor.apply();
    }
    public boolean isContactSynced(){
        return prefs.getBoolean(contactSyncedKey, false);
    }

    private static String blacklistSyncedKey = "SHARED_KEY_SETTING_BALCKLIST_SYNCED";
    public void setBlacklistSynced(boolean synced){
        editor.putBoolean(blacklistSyncedKey, synced);
        editor.apply();
    }
    public boolean isBlacklistSynced(){
        return prefs.getBoolean(blacklistSyncedKey, false);
    }

    private static String usernameKey = "SHARED_KEY_CURRENTUSER_USERNAME";
    private static String nicknameKey = "SHARED_KEY_CURRENTUSER_NICKNAME1";
    private static String userIdKey="SHARED_KEY_CURRENTUSER_USERID";
    private static String orgIdKey="SHARED_KEY_CURRENTUSER_ORGID";
    private static String accountKey="SHARED_KEY_CURRENTUSER_ACCOUNT";
    private static String nickKey="SHARED_KEY_CURRENTUSER_NICK";
    private static String avatarKey="SHARED_KEY_CURRENTUSER_AVATAR";
    public void setNick(String nick) {
        editor.putString(nickKey, nick);
        editor.apply();
    }
    public void setAvatar(String avatar) {
        editor.putString(avatarKey, avatar);
        editor.apply();
    }
    public String getNick() {
        // Null until setNick has stored a value; the same holds for the other string getters that
        // default to null.
        return prefs.getString(nickKey, null);
    }
    public String getAvatar() {
        return prefs.getString(avatarKey, null);
    }
    public void setUserId(String userId) {
        editor.putString(userIdKey, userId);
        editor.apply();
    }
    public String getUserId() {
        return prefs.getString(userIdKey, null);
    }

    public void setAccount(String account) {
        editor.putString(accountKey, account);
        editor.apply();
    }
    public String getAccount() {
        return prefs.getString(accountKey, null);
    }

    public void setOrgId(long orgId) {
        editor.putLong(orgIdKey, orgId);
        editor.apply();
    }
    public long getOrgId() {
        // Returns 0 when no org id has been saved, so an unset value cannot be told apart from a
        // stored zero.
        return prefs.getLong(orgIdKey, 0);
    }
    public void setUsername(String username) {
        editor.putString(usernameKey, username);
        editor.apply();
    }
    public String getUsername() {
        return prefs.getString(usernameKey, null);
    }
    public void setNickname(String nickname) {
        editor.putString(nicknameKey, nickname);
        editor.apply();
    }
    public String getNickname() {
        return prefs.getString(nicknameKey, null);
    }

    private static String restServerKey = "SHARED_KEY_REST_SERVER";
    public String getRestServer() {
        return prefs.getString(restServerKey, null);
    }
    public void setAideHelper(String aideHelper){
        editor.putString(aideHelperKey,aideHelper);
        // commit writes synchronously and blocks the calling thread until the disk write finishes,
        // unlike the apply used by the other setters. Its success result is discarded.
        editor.commit();
    }
    /**
     * Read with getLong, which matches setAideHelperId writing a long under the same key. Storing
     * another type under this key would make the read throw ClassCastException.
     */
    public  long getAideHelperId(){
        return prefs.getLong(aideHelperIdKey,0);
    }
    public void setAideHelperId(long userId){
        editor.putLong(aideHelperIdKey,userId);
        editor.commit();
    }
    public String getImServer() {
        return prefs.getString(imServerKey, null);
    }
    public boolean isCustomServerEnabled() {
        return prefs.getBoolean(enableCustomServerKey, false);
    }
    public boolean isCustomAppkeyEnabled() {
        return prefs.getBoolean(enableCustomAppkeyKey, false);
    }

    public boolean isTeamworkStatus() {
        return prefs.getBoolean(teamworkStatusKey, false);
    }

    public void setIvSwitch(boolean status) {
        editor.putBoolean(ivSwitchKey, status);
        editor.apply();
    }
    public boolean isIvSwitch() {
        return prefs.getBoolean(ivSwitchKey, false);
    }

    public void setTeamworkStatus(boolean status) {
        editor.putBoolean(teamworkStatusKey, status);
        editor.apply();
    }

    public String getCustomAppkey() {
        // Returns an empty string, not null, when no custom app key has been saved.
        return prefs.getString(customAppkeyKey, "");
    }

    public boolean isMsgRoaming() {
        return prefs.getBoolean(msgRoamingKey, false);
    }

    public boolean isShowMsgTyping() {
        return prefs.getBoolean(showMsgTypingKey, false);
    }
    public int getCallMinVideoKbps() {
        // -1 is returned when the key is absent, which keeps an unset value distinct from any real
        // positive bitrate.
        return prefs.getInt(callMinVideoKbpsKey, -1);
    }
    public int getCallMaxVideoKbps() {
        return prefs.getInt(callMaxVideoKbpsKey, -1);
    }

    public int getCallMaxFrameRate() {
        return prefs.getInt(callMaxFrameRateKey, -1);
    }

    public int getCallAudioSampleRate() {
        return prefs.getInt(callAudioSampleRateKey, -1);
    }

    public String getCallBackCameraResolution() {
        // Returns an empty string when no resolution has been stored.
        return prefs.getString(callBackCameraResolutionKey, "");
    }

    public String getFrontCameraResolution() {
        return prefs.getString(frontCameraResolutionKey, "");
    }

    public boolean isCallFixSampleRate() {
        return prefs.getBoolean(callFixSampleRateKey, false);
    }

    public boolean isPushUseFcm() {
        // Defaults to true, unlike most of the other server and call switches here, which default
        // to false.
        return prefs.getBoolean(pushUseFcmKey, true);
    }

    public void setSettingWelcome(String welcome){
        editor.putString(welcomeSettingKey,welcome);
        editor.apply();
    }
}

/*
 * Hosts a chat screen. onCreate reads the peer's id, name, group flag and photo from the intent
 * extras, and adds a ChatFragment2, given those same extras, to the container. The static instance
 * points at the live activity from onCreate until onDestroy. A new intent for a different userId
 * replaces this screen with a fresh one. Back is handed to the fragment, and DoctorMainActivity
 * opens when this is the only activity in the task.
 */
package com.valdeza.ehealth.ui.activity.tim;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.fragment.patient.ChatFragment2;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat Page
 *
 */
public class Chat1Activity extends BaseChatActivity {
  String userId;
  String username;
  String photo;
  String chatGroup;
  /**
   * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen is
   * alive.
   */
  public static Chat1Activity instance;
  private EaseChatFragment chatFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.em_activity_chat);
    instance = this;
    // get user id or group id
    userId = getIntent().getExtras().getString("userId");
    username = getIntent().getExtras().getString("username");
    chatGroup = getIntent().getExtras().getString("chat_group");
    photo = getIntent().getExtras().getString("photo");
    // use EaseChatFragment
    chatFragment = new ChatFragment2();
    //pass parameters to chat fragment
    chatFragment.setArguments(getIntent().getExtras());
    getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    instance = null;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // get new intent
    String newUserId = intent.getStringExtra("userId");
    intent.getStringExtra("photo");
    // reopen the page if the chatter changed
    if (userId.equals(newUserId)) {
      super.onNewIntent(intent);
    } else {
      // The screen is restarted so the new instance's onCreate reads the new extras. userId must
      // be non-null here, since a missing extra would make equals throw.
      finish();
      startActivity(intent);
    }
  }

  @Override
  public void onBackPressed() {
    // The fragment handles back first. If EasyUtils reports this as the task's only activity,
    // DoctorMainActivity is started so the app lands there.
    chatFragment.onBackPressed();
    if (EasyUtils.isSingleActivity(this)) {
      Intent intent = new Intent(this, DoctorMainActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Returns the peer id read in onCreate. A later intent with the same id leaves it unchanged.
   */
  public String getChatUserId() {
    return userId;
  }
  /**
   * Empty override, so permission results reaching this activity are not acted on here.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
  }
}

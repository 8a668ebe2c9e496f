package com.valdeza.ehealth.model.entity.contact;

import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

/**
 * Note a doctor sent to patients.
 */
public class Note {
    public long noteId;
    public String content;
    public String timeSend;
    public List<UserInfo> userList;
}

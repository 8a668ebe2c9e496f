package com.valdeza.ehealth.model.entity.news;

import com.valdeza.ehealth.model.entity.user.UserInfo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * News comment; stored to keep the liked state.
 */
@Table(name = "Comment")
public class Comment {

    @Column(name = "commentId", isId = true, autoGen = false)
    public long commentId;
    @Column(name = "fabulous")
    public boolean fabulous;
    public int numGood;
    public UserInfo userSendObj;
    /** The comment text and time, named as in the community comments. */
    public String descdata;
    public String timeCreate;
}

/*
 * Post in a doctor community with its author, group, text, time, counters and images, parceled
 * through JsonCreator. Field names keep their underscores and lower case, and the getters mirror
 * them, as in getCon_id and getTime_create. Only getHeadImg passes its value through
 * ISATApplication.orEmpty; getGroupImg and the rest return raw values.
 */
package com.valdeza.ehealth.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.List;

/**
 * Post of a doctor community.
 */
public class WorkStatusInfo implements Parcelable {
    public long con_id;
    public long groupid;
    public String userid;
    public String nick;
    public String headImg;
    public String groupName;
    public String groupImg;
    public String descdata;
    public String time_create;
    public int commentNum;
    public int supportNum;
    /**
     * A boolean read through isIsdocComment, a name built from the field name.
     */
    public boolean isdocComment;
    public List<String> imgList;

    public long getCon_id() {
        return con_id;
    }

    public long getGroupid() {
        return groupid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImg() {
        return ISATApplication.orEmpty(headImg);
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getDescdata() {
        return descdata;
    }

    public String getTime_create() {
        return time_create;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public boolean isIsdocComment() {
        return isdocComment;
    }

    /**
     * Returns the held list itself, so it may be null, and edits reach this post.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public static final Creator<WorkStatusInfo> CREATOR = new JsonCreator<>(WorkStatusInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, and CREATOR rebuilds the post from what is written here.
        JsonCreator.write(dest, this);
    }
}

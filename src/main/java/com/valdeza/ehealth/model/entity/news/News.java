/*
 * News item that is both Parcelable through JsonCreator and a row of the xUtils News table. Its
 * helpers choose the source name, trim the publish time and filter resources by type, with
 * getVideoRes built on getResList.
 */
package com.valdeza.ehealth.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * News item; stored to keep the viewed and praised state.
 */
@Table(name = "News")
public class News implements Parcelable {

    @Column(name = "newsId", isId = true, autoGen = false)
    public long newsId;
    @Column(name = "view")
    public boolean view;
    @Column(name = "praiseStatus")
    public long praiseStatus;
    public String title, htmlContent, pubTime;
    public int newsStyle;
    public long srcType, status, numComment;
    public AuthorInfo authorObj;
    public OrgInfo orgObj;
    public List<ResInfo> resList;
    public List<Tag> tagList;

    public long getSrcType() {
        return srcType;
    }

    /**
     * The author's name for author news (1015101), else the organisation's.
     */
    public String getSrcName() {
        // Type 1015101 picks authorObj and any other type picks orgObj; a null pick gives "".
        Publisher p = srcType == 1015101L ? authorObj : orgObj;
        return p == null ? "" : p.getPublishName();
    }

    public String getPubTime(boolean shortTime) {
        // Trims to 10 characters only when asked and when pubTime is longer than 10; otherwise
        // pubTime comes back as is, null included.
        return shortTime && pubTime != null && pubTime.length() > 10 ? pubTime.substring(0, 10) : pubTime;
    }

    /**
     * The resources of one type, never null.
     */
    public List<ResInfo> getResList(long resType) {
        // A new list on each call, so callers may change it freely; a null resList gives an empty
        // list.
        List<ResInfo> list = new ArrayList<>();
        if (resList != null) {
            for (ResInfo r : resList) {
                if (r.resType == resType) list.add(r);
            }
        }
        return list;
    }

    public ResInfo getVideoRes() {
        // Returns the first resource of type 1004100202, or null when there is none.
        List<ResInfo> list = getResList(1004100202L);
        return list.isEmpty() ? null : list.get(0);
    }

    public static final Creator<News> CREATOR = new JsonCreator<>(News.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}

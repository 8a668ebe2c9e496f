/*
 * Parcelable doctor's note that carries its recipients as a list of UserInfo and is parcelled
 * through JsonCreator.
 */
package com.valdeza.ehealth.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;
import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

/**
 * Note a doctor sent to patients.
 */
public class Note implements Parcelable {
    public long noteId;
    public String content;
    public String timeSend;
    /**
     * Recipients of the note; null until set, as nothing here creates the list.
     */
    public List<UserInfo> userList;

    /**
     * Read side, paired with JsonCreator.write below.
     */
    public static final Creator<Note> CREATOR = new JsonCreator<>(Note.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}

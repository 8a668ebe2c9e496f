/*
 * Health-number author acting as a Publisher; it maps authorId, authorName and photoUrl onto the
 * Publisher methods and reports a fixed business type.
 */
package com.valdeza.ehealth.model.entity.news;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

/**
 * Health-number author.
 */
public class AuthorInfo extends Publisher {
    public long authorId;
    public String authorName;
    public String desp;
    public String photoUrl;
    public String timeFans;

    /**
     * Declared here so that reading a parcel builds an AuthorInfo rather than another Publisher
     * type.
     */
    public static final Creator<AuthorInfo> CREATOR = new JsonCreator<>(AuthorInfo.class);

    public AuthorInfo() {
    }

    @Override
    public long getPublishId() {
        return authorId;
    }

    /**
     * Authors are followed under the health-number list, 1000100104.
     */
    @Override
    public long getBusiType() {
        return 1000100104L;
    }

    @Override
    public String getPublishName() {
        return authorName;
    }

    /**
     * Goes through ISATApplication.orEmpty, not the raw field.
     */
    @Override
    public String getPhotoUrl() {
        return ISATApplication.orEmpty(photoUrl);
    }
}

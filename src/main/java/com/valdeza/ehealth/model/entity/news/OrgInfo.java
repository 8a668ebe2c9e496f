/*
 * News publisher backed by an organisation's fields, mapped onto the Publisher contract: orgId
 * serves as the publish id and orgNames as the publish name. Parcel writing is inherited from
 * Publisher, and CREATOR reads the result back.
 */
package com.valdeza.ehealth.model.entity.news;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.List;

/**
 * Organisation that publishes news.
 */
public class OrgInfo extends Publisher {
    public long orgId;
    public long busiType;
    public String orgNames;
    public String address;
    public String tel;
    public String photoUrl;
    public String orgPubUrl;
    public List<String> tagList;

    /**
     * Android uses this to rebuild an OrgInfo from the Parcel that Publisher.writeToParcel filled
     * through JsonCreator.write.
     */
    public static final Creator<OrgInfo> CREATOR = new JsonCreator<>(OrgInfo.class);

    @Override
    public long getPublishId() {
        return orgId;
    }

    @Override
    public long getBusiType() {
        return busiType;
    }

    @Override
    public String getPublishName() {
        return orgNames;
    }

    @Override
    public String getPhotoUrl() {
        // The photo URL and the public-page URL go through ISATApplication.orEmpty before being
        // returned, unlike the ids and the name.
        return ISATApplication.orEmpty(photoUrl);
    }

    public String getOrgPubUrl() {
        return ISATApplication.orEmpty(orgPubUrl);
    }
}

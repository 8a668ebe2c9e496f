/*
 * Result of scanning a code for an organisation, carrying the OrgInfo found in orgObj.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.news.OrgInfo;

/**
 * 扫码获取机构
 */
public class AuthorOrgEvent extends BaseEvent {

    public AuthorOrgEvent() {
    }

    public AuthorOrgEvent(@Result int result) {
        super(result);
    }

    public OrgInfo orgObj;
}

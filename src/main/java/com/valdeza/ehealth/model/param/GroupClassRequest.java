/*
 * Carries groupId, orgId and a numeric sortType for one listing query.
 */
package com.valdeza.ehealth.model.param;

public class GroupClassRequest {

    public long groupId;
    public long orgId;
    public long sortType;
}

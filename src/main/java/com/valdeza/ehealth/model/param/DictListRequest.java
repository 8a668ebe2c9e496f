/*
 * Query filters dictType, orgId and upId, all longs defaulting to 0.
 */
package com.valdeza.ehealth.model.param;

public class DictListRequest {

    public long dictType;
    public long orgId;
    public long upId;

}

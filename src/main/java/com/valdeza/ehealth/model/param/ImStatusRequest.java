/*
 * Identifies userId, docId and detailsId; detailsId is a string, the others longs.
 */
package com.valdeza.ehealth.model.param;

public class ImStatusRequest {

    public long userId;
    public long docId;
    public String detailsId;
}

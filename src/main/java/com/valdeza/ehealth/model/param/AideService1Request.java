/*
 * Request parameters holding the helperId, opstatus and docId values as public longs.
 */
package com.valdeza.ehealth.model.param;

public class AideService1Request {

    public long helperId;
    public long opstatus;
    public long docId;

}

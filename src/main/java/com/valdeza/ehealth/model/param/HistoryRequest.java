/*
 * Wraps one int, historyQuery, as the whole request body.
 */
package com.valdeza.ehealth.model.param;

public class HistoryRequest {

    public int historyQuery;
}

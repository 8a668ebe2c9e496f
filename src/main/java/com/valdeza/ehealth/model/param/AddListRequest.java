/*
 * Carries a single addStatus string, which only the constructor can set.
 */
package com.valdeza.ehealth.model.param;

public class AddListRequest {
    private String addStatus;

    public AddListRequest(String addStatus) {
        this.addStatus = addStatus;
    }

    public AddListRequest() {
    }
}

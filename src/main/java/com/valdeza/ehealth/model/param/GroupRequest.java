package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

import java.util.List;

public class GroupRequest {

    /**
     * docId is read from ISATApplication.getLoginUserId() once, at construction.
     */
    public long docId= ISATApplication.getLoginUserId();
    public List<String> memberList;
    public int opType;
    public long setId;
    public String setName;


}

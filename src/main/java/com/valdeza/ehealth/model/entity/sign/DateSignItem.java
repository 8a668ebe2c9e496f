package com.valdeza.ehealth.model.entity.sign;

import java.util.List;

/**
 * Sign items of one date.
 */
public class DateSignItem {
    public String date;
    public List<SignItemInfo> itemList;
}

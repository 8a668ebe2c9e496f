package com.valdeza.ehealth.model.entity.im;

import java.util.List;

/**
 * Group that can be picked as message receivers.
 */
public interface Choseable {

    String getName();

    int getUserNum();

    List<String> getAccounts();
}

/*
 * Success and failure hooks that EventServiceImpl's subscribe methods hand to EventActions.
 */
package com.valdeza.ehealth.network;

import com.valdeza.ehealth.event.BaseEvent;

public interface EventCallback {
    void onSuccess(BaseEvent event);
    void onFailure(BaseEvent event);
}

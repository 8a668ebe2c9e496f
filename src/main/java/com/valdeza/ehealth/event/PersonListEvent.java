/*
 * Carries only a result code when a person's checked state changes.
 */
package com.valdeza.ehealth.event;

/**
 * 人员勾选变化
 */
public class PersonListEvent extends BaseEvent {

    public PersonListEvent() {
    }

    public PersonListEvent(@Result int result) {
        super(result);
    }
}

/*
 * Result event carrying group-send records as a list of Note entries.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.contact.Note;

import java.util.List;

/**
 * 群发记录
 */
public class ImNoteEvent extends BaseEvent {

    public ImNoteEvent() {
    }

    public ImNoteEvent(@Result int result) {
        super(result);
    }

    public List<Note> dataList;
}

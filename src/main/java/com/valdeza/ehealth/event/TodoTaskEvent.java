/*
 * Pending-task result. dataList holds TaskInfo entries and stays null until a caller assigns it.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.TaskInfo;

import java.util.List;

/**
 * 待办任务
 */
public class TodoTaskEvent extends BaseEvent {

    public TodoTaskEvent() {
    }

    public TodoTaskEvent(@Result int result) {
        super(result);
    }

    public List<TaskInfo> dataList;
}

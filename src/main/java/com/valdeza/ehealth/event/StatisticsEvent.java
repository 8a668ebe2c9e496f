/*
 * Event carrying a StatisticsItem list in chartList; it declares no constructors of its own.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.doctor.StatisticsItem;

import java.util.List;

public class StatisticsEvent extends BaseEvent {

    public List<StatisticsItem> chartList;

}

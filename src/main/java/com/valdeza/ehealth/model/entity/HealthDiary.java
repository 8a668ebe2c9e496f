/*
 * Plain data holder for one diary entry, where isPublic is stored as an int rather than a boolean
 * and recList holds strings.
 */
package com.valdeza.ehealth.model.entity;

import java.util.List;

/**
 * Health diary entry.
 */
public class HealthDiary {
    public String title;
    public String content;
    public String deptName;
    public String consultTypeName;
    public String medicaRecord;
    public String timePublish;
    public int isPublic;
    public List<String> recList;
}

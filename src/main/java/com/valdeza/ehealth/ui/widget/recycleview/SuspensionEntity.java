package com.valdeza.ehealth.ui.widget.recycleview;

import com.valdeza.ehealth.model.entity.contact.TagInfo;

import java.util.List;

/**
 * A contact row that belongs under a letter header (StickyHeaderDecoration) and shows as an IM
 * contact.
 */
public interface SuspensionEntity {

    boolean isShowSuspension();

    String getSuspensionTag();

    String getIMAccount();

    String getIMName();

    String getIMDesc();

    String getIMPhoto();

    String getTitlesName();

    String getofficeTypeName();

    long getUserId();

    int getDefaultRes();

    long getSysType();

    String getSetName();

    List<TagInfo> tagList();
}

/*
 * Keeps the family list in a static field shared by every instance in the process, and loads one
 * family member's detail by id.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.FamilyInfoGetEvent;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.model.param.IdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人列表（进程内共用）与家人详情
 */
public class FamilyManager extends BasePresenter {

    /**
     * setFamilyList replaces this reference, so both getters then return the new list object, and
     * a null passed in is returned as is.
     */
    private static List<FamilyInfo> families = new ArrayList<>();

    public static List<FamilyInfo> getFamilies() {
        return families;
    }

    public static List<FamilyInfo> getFamilyList() {
        return families;
    }

    /** 保存家人列表（familyList.mo 的结果） */
    public static void setFamilyList(List<FamilyInfo> list) {
        families = list;
    }

    public void loadFamilyDetail(long familyId) {
        subscriptions.add(getApi().subscribeSk("familyInfoGet.mo", new IdRequest(familyId), FamilyInfoGetEvent.class, this));
    }
}

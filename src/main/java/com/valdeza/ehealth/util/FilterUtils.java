/*
 * Turns lists of dictionary, department and hospital entities into filter lists for selection
 * screens, and resolves an id to its top-level entry. Grouping keeps only the children of one
 * parent and can put an 'all' entry first. The conversions copy entity lists unchanged into lists
 * typed as the filter interfaces. Null or empty input gives null from the list builders. The
 * top-level finders return a newly built placeholder entry when nothing matches.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.DepartmentChildItem;
import com.valdeza.ehealth.model.entity.DepartmentItem;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.model.entity.Filter;
import com.valdeza.ehealth.model.entity.Filter1;
import com.valdeza.ehealth.model.entity.Filter2;
import com.valdeza.ehealth.model.entity.user.HospitalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一的过滤规则
 */
public class FilterUtils {

    /**
     * 把过滤项分组
     *
     * @param dicts  过滤项
     * @param upId   根据哪个父id（upId）进行分组
     * @param hasAll 分组后是否把全部也加入进去
     */
    public static List<Filter> filterDictsByParent(List<Dict> dicts, long upId, boolean hasAll) {
        // Null, not an empty list, comes back for empty input, so callers need a null check.
        if (dicts == null || dicts.size() == 0) {
            return null;
        }
        List<Filter> list = new ArrayList<>();
        for (Dict dict : dicts) {
            if (dict.upId == upId) {
                list.add(dict);
            }
        }
        // The 'all' entry takes the parent id as its dictId, so choosing it filters by the parent
        // itself. With upId 0 it gets the localized all-departments label, otherwise the fixed 全部
        // text. It is built even when hasAll is false, but then it is not added.
        Dict allDicts = new Dict();
        if (upId == 0) {//特殊处理科室树形结构首项
            allDicts.dictName = ISATApplication.getContext().getString(R.string.all_department);
        }
        else {
            allDicts.dictName = "全部";
        }
        allDicts.dictId = upId;
        if (hasAll) {
            list.add(0, allDicts);
        }
        return list;
    }

    public static List<Filter2> toChildDepartmentFilters(List<DepartmentChildItem> departmentItems, long deptId, boolean async) {
        if (departmentItems == null || departmentItems.size() == 0) {
            return null;
        }
        // The result holds the same item references in input order, typed as Filter2.
        List<Filter2> filterItems = new ArrayList<>();
        for (DepartmentChildItem item : departmentItems) {
            filterItems.add(item);
        }
        return filterItems;
    }




    public static List<Filter2> toDepartmentFilters(List<DepartmentItem> departmentItems, long deptId, boolean hasAll) {
        if (departmentItems == null || departmentItems.size() == 0) {
            return null;
        }
        List<Filter2> filterItems = new ArrayList<>();
        for (DepartmentItem item : departmentItems) {
            filterItems.add(item);
        }
        return filterItems;
    }

    public static List<Filter1> toHospitalFilters(List<HospitalItem> departmentItems, long deptId, boolean hasAll) {
        if (departmentItems == null || departmentItems.size() == 0) {
            return null;
        }
        List<Filter1> filterItems = new ArrayList<>();
        for (HospitalItem item : departmentItems) {
            filterItems.add(item);
        }
        new HospitalItem();
        return filterItems;
    }

    /**
     * 查找顶层的dict
     *
     * @param dicts
     * @param dictId
     */
    public static Dict findTopDict(List<Dict> dicts, long dictId) {
        // Returns the entry itself when it is top level (upId 0), otherwise its direct parent;
        // only one level is climbed. Example: with entries 5 (upId 0) and 9 (upId 5), id 9 gives
        // entry 5. For id 0, or when the entry or its parent is missing, a new Dict is returned,
        // named with the all-departments label only for id 0.
        Dict dict = new Dict();
        if (dictId == 0) {
            dict.dictName = ISATApplication.getContext().getString(R.string.all_department);
        }
        else {
            Dict temp = findDictById(dicts, dictId);
            if (temp != null) {
                if (temp.upId == 0) {
                    return temp;
                }
                else {
                    Dict parentDep = findDictById(dicts, temp.upId);
                    if (parentDep != null) {
                        return parentDep;
                    }
                }
            }
        }
        return dict;
    }

    /**
     * 查找顶层的科室
     *
     * @param dicts
     * @param dictId
     */
    public static  DepartmentItem findTopDepartment(List< DepartmentItem> dicts, long dictId) {

        // For id 0, or when no matching entry is found, a new DepartmentItem comes back; only for
        // id 0 is its name set to the all-departments label.
        DepartmentItem department = new DepartmentItem();
        if (dictId == 0) {
            department.deptName = ISATApplication.getContext().getString(R.string.all_department);
        }
        else {
            DepartmentItem temp = findDepartmentById(dicts, dictId);
            if (temp != null) {
                if (Long.valueOf(temp.deptId) == 0) {
                    return temp;
                }
                else {
                    DepartmentItem parentDep = findDepartmentById(dicts, Long.valueOf(temp.deptId));
                    if (parentDep != null) {
                        return parentDep;
                    }
                }
            }
        }
        return department;
    }

    public static Dict findDictById(List<Dict> dicts, long dictId) {
        if (dicts != null && dicts.size() > 0) {
            for (Dict dict : dicts) {
                if (dict.dictId == dictId) {
                    return dict;
                }
            }
        }
        return null;
    }

    public static DepartmentItem findDepartmentById(List<DepartmentItem> dicts, long dictId) {
        if (dicts != null && dicts.size() > 0) {
            for (DepartmentItem dict : dicts) {
                if (dict.getDeptId().equals(dictId)) {
                    return dict;
                }
            }
        }
        return null;
    }
    /**
     * True for exactly one department id, false for every other.
     */
    public static boolean isSpecialDepartment(long deptId) {
        if (deptId == 1033101L) {
            return true;
        }
        return false;
    }
}

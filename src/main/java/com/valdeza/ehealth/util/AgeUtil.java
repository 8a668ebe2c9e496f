/*
 * Thin static helpers. The age comes from DateUtil.getAge, and sport and meal type names are
 * looked up by id in the cached dictionary list.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.model.db.DictCache;
import com.valdeza.ehealth.model.entity.Dict;

/**
 * 年龄和健康记录类型名称
 */
public class AgeUtil {

    public static int getAge(CharSequence birth) {
        return DateUtil.getAge(birth);
    }

    /** 运动类型名称（本地字典），未知时为空 */
    public static String getSportName(long sportType) {
        return getDictName(sportType);
    }

    /** 饮食类型名称（本地字典），未知时为空 */
    public static String getEatTypeName(long eatType) {
        return getDictName(eatType);
    }

    static String getDictName(long dictId) {
        Dict dict = FilterUtils.findDictById(DictCache.getInstance().getDictList(), dictId);
        // Returns an empty string when no dictionary entry matches the id.
        return dict != null ? dict.dictName : "";
    }
}

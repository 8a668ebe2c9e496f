/*
 * Lazily builds one emoji group from the doctor icon resource and an empty emoji list, then hands
 * that same instance to every caller.
 */
package com.valdeza.ehealth.db;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.valdeza.ehealth.util.DoctorIconHelper;

import java.util.ArrayList;

/**
 * 聊天输入框表情面板中应用自己的表情组
 */
public class EmojiconGroupSource {

    private static EaseEmojiconGroupEntity group;

    /**
     * Synchronized so that concurrent first calls cannot create two groups.
     */
    public static synchronized EaseEmojiconGroupEntity getEmojiconGroup() {
        if (group == null) {
            group = new EaseEmojiconGroupEntity(DoctorIconHelper.getDoctorIconResId(), new ArrayList<EaseEmojicon>());
        }
        return group;
    }
}

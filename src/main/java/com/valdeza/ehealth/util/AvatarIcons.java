/*
 * Maps a gender code plus an avatar value or a doctor flag to a drawable resource id for a default
 * avatar image. Every method returns one of a fixed set of drawable constants. A sex of 1 picks
 * the male image, 0 picks the female image, and any other value falls back to the male image. The
 * getDefaultAvatar overloads only forward to the two mapping methods.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.R;

/**
 * 获取默认头像信息
 */
public class AvatarIcons {

    public static int getGenderIcon(int sex) {
        if (sex == 1) {
            return R.drawable.ic_rect_male;
        }
        else if (sex == 0) {
            return R.drawable.ic_rect_female;
        }
        return R.drawable.ic_rect_male;
    }

    /**
     * Only the second recognised avatar value picks a gender-specific image; the first recognised
     * value and any other value both give the default user image.
     */
    public static int getAvatarIcon(int sex, long avatar) {
        if (avatar == 1003104L) {
            return R.drawable.ic_im_default_user;
        }
        else if (avatar == 1003105L) {
            if (sex == 1) {
                return R.drawable.ic_rect_male;
            }
            else if (sex == 0) {
                return R.drawable.ic_rect_female;
            }
            return R.drawable.ic_rect_male;
        }
        return R.drawable.ic_im_default_user;
    }
    public static int getDoctorAvatarIcon(int sex,boolean isDoctor) {
        if (isDoctor) {
            if (sex == 1) {
                return R.drawable.ic_doc_male;
            }
            else if (sex == 0) {
                return R.drawable.ic_doc_female;
            }
            return R.drawable.ic_doc_male;
        }
        return R.drawable.ic_default_ava;
    }

    public static int getDefaultAvatar(int sex, boolean isDoctor) {
        return getDoctorAvatarIcon(sex, isDoctor);
    }

    public static int getDefaultAvatar(int sex, long sysType) {
        return getAvatarIcon(sex, sysType);
    }
}

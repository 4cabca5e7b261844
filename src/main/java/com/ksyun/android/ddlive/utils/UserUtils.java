/*
 * Maps user attributes to drawable resources: a level to one of nine level badges, a sex code to a
 * gender icon, and a list position to one of the top three ranking icons. Each method loads the
 * drawable from the given context's resources on every call and keeps no state.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ksyun.android.ddlive.R;

/**
 * 用户相关
 */

public class UserUtils {
    public static Drawable getLevelIconByLevel(Context context, int level) {
        Drawable drawable;
        // Levels 0 to 10 share the first badge, and each later band of five levels moves up one
        // badge, so level 23 falls in 21 to 25 and gets bg_level4.
        if (level >= 0 && level <= 10) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level1);
        } else if (level >= 11 && level <= 15) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level2);
        } else if (level >= 16 && level <= 20) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level3);
        } else if (level >= 21 && level <= 25) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level4);
        } else if (level >= 26 && level <= 30) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level5);
        } else if (level >= 31 && level <= 35) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level6);
        } else if (level >= 36 && level <= 40) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level7);
        } else if (level >= 41 && level <= 45) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level8);
        } else if (level >= 46 && level <= 50) {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level9);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.bg_level9);
        }
        return drawable;
    }

    public static Drawable getSexIconBySex(Context context, int sex) {
        Drawable drawable = null;
        // Codes 1, 2 and 3 select the man, woman and sex-secret icons; any other code returns
        // null, which callers must handle.
        switch (sex) {
            case 1:
                drawable = context.getResources().getDrawable(R.mipmap.ksyun_man_icon);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.mipmap.ksyun_woman_icon);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.mipmap.ksyun_sex_secret_icon);
                break;
            default:
                break;
        }
        return drawable;
    }

    public static Drawable getRankIconByPosition(Context context, int position) {
        Drawable drawable = null;
        // Positions are zero-based: 0, 1 and 2 give the first three ranking icons, and any other
        // position returns null.
        switch (position) {
            case 0:
                drawable = context.getResources().getDrawable(R.mipmap.ksyun_ranking1_icon);
                break;
            case 1:
                drawable = context.getResources().getDrawable(R.mipmap.ksyun_ranking2_icon);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.mipmap.ksyun_ranking3_icon);
                break;
            default:
                break;
        }
        return drawable;
    }
}

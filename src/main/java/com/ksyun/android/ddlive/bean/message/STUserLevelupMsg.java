/*
 * Holds only a level value, with a plain getter and setter.
 */
package com.ksyun.android.ddlive.bean.message;

public class STUserLevelupMsg {
    public int Level;

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }
}

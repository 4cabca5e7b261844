package com.ksyun.android.ddlive.mitaoxiu;

/**
 * Has no members.
 */
public class Special {
}

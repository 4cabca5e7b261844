/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter;

public class FollowListAdapter {
}

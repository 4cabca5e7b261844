/*
 * Holds the display name of one main-page tab entry.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

public class MainTabContent {
    public String name;

    public MainTabContent(String name) {
        this.name = name;
    }
}

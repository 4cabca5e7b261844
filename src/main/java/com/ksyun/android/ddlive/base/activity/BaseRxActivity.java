/*
 * Adds nothing to BaseActivity; an empty abstract base for activities.
 */
package com.ksyun.android.ddlive.base.activity;

public abstract class BaseRxActivity extends BaseActivity {

}

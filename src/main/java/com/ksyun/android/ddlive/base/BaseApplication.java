package com.ksyun.android.ddlive.base;

import com.ksyun.android.ddlive.KsyunApplication;

/**
 * The app's Application base: KsyunApplication already does the shared setup, so a flavour's
 * Application extends this.
 */
public class BaseApplication extends KsyunApplication {
}

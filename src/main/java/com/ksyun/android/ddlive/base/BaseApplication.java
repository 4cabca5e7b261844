package com.ksyun.android.ddlive.base;

import android.app.Application;

/**
 * Base of a flavour's Application. It starts nothing itself: the flavour runs the live client's
 * init in its main process (KsyunApplication is the library version's own Application, which
 * runs the same setup and is not used here).
 */
public class BaseApplication extends Application {
}

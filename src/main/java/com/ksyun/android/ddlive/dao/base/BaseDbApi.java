package com.ksyun.android.ddlive.dao.base;

/**
 * Common parent of the local-cache APIs in dao.api; they are used through their static methods
 * over OrmPersistManager.
 */
public abstract class BaseDbApi {

    /**
     * Protected so that only the subclasses can call it; they are used through static methods and
     * need no instance.
     */
    protected BaseDbApi() {
    }
}

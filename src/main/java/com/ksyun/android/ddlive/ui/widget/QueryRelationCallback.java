package com.ksyun.android.ddlive.ui.widget;

/**
 * Told when a relation query (/relation/isrelated) has finished, whatever its result.
 */
public interface QueryRelationCallback {

    /**
     * These are the two outcomes of a finished query, success or failure.
     */
    void onSuccess();

    void onFailure();
}

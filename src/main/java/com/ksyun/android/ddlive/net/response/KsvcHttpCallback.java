/*
 * Result handler that subclasses implement, receiving a JSON response on success or a
 * KsvcHttpError on failure.
 */
package com.ksyun.android.ddlive.net.response;

import com.ksyun.android.ddlive.net.util.KsvcHttpError;

import org.json.JSONObject;

public abstract class KsvcHttpCallback {

    public abstract void onFailure(KsvcHttpError error);

    public abstract void onSuccess(JSONObject response);

}

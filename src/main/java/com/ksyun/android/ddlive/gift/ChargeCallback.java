/*
 * Reports the end of a charge: success, or failure with a reason code.
 */
package com.ksyun.android.ddlive.gift;

public interface ChargeCallback {
    public void onSuccess();

    public void onFailed(int failReason);
}

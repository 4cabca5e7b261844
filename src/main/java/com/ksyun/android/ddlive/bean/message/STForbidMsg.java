/*
 * Wraps a single text whose field is package-private, so code outside this package goes through
 * the accessors.
 */
package com.ksyun.android.ddlive.bean.message;

public class STForbidMsg {

    /**
     * Text : 禁言
     */

    String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}

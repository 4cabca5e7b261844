/*
 * Holds one warning text; the field is package-private, so code in other packages uses the
 * accessors.
 */
package com.ksyun.android.ddlive.bean.message;

public class STWarnMsg {
    String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}

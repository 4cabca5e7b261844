package com.ksyun.android.ddlive.bean.push;

/**
 * 系统消息: a text with an optional title and link. Importancy ranks how prominently it is shown.
 */
public class STSystemMsg {
    /**
     * Unlike the message package's STSystemMsg, this has no BusinessId, so nothing here filters by
     * business.
     */
    public int Importancy;
    public String Title;
    public String Text;
    public String Href;

    public int getImportancy() {
        return Importancy;
    }

    public void setImportancy(int importancy) {
        Importancy = importancy;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }
}

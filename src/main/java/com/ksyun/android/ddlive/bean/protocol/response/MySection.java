/*
 * Wraps RemindMsg for the adapter library's SectionEntity. One constructor builds a header row
 * from a flag and title, the other builds an item row.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ksyun.android.ddlive.bean.business.RemindMsg;

public class MySection extends SectionEntity<RemindMsg> {

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(RemindMsg remindMsg) {
        super(remindMsg);
    }
}

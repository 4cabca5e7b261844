/*
 * Groups a view interface and a presenter interface, and neither declares any methods.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

public interface KsyunRoomfansContract {

    interface KsyunRoomfansView {
    }

    interface KsyunRoomfansPresenter {
    }
}

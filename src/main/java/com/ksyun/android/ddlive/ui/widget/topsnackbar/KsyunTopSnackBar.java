package com.ksyun.android.ddlive.ui.widget.topsnackbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short message shown at the top of the screen over whatever screen is in front; it needs only
 * the application context.
 */
public class KsyunTopSnackBar {

    private static final int LONG_THRESHOLD_MS = 2000;

    private final Toast mToast;

    private KsyunTopSnackBar(Toast toast) {
        mToast = toast;
    }

    /**
     * @param duration how long it stays, in milliseconds
     */
    public static KsyunTopSnackBar make(Context context, CharSequence text, int duration) {
        // Toast has only two lengths. 2000 ms or more becomes LENGTH_LONG and anything shorter
        // becomes LENGTH_SHORT, so 1500 and 0 look the same.
        Toast toast = Toast.makeText(context.getApplicationContext(), text,
                duration >= LONG_THRESHOLD_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The toast is pinned to the top and stretched across the screen width.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        return new KsyunTopSnackBar(toast);
    }

    public void show() {
        mToast.show();
    }
}

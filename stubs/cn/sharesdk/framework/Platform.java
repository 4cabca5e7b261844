// Stand-in for the ShareSDK client: one sign-in/share platform. Sign-in makes (once) a local user
// profile in the PlatformDb and answers onComplete; share answers onComplete. All answers come on
// the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    private static final String TAG = "Platform";

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Real ShareSDK authorization goes through the platform's own sign-in; this stub only makes a
     * local profile once and reports success, so onError and onCancel are never called.
     */
    public void authorize() {
        Log.d(TAG, name + " authorize (sso disabled: " + ssoDisabled + ")");
        db.ensureUser();
        answer(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Signs in if needed, then answers with the profile; account is ignored (own profile). */
    public void showUser(String account) {
        db.ensureUser();
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        res.put("gender", db.getUserGender());
        answer(ACTION_USER_INFOR, res);
    }

    /**
     * ShareSDK hands the content to the platform, but this stub sends nothing and reports
     * onComplete whenever a listener is set.
     */
    public void share(ShareParams params) {
        Log.d(TAG, name + " share " + (params == null ? "{}" : params.toMap()));
        answer(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    /** What to share; only kept and logged by this stand-in. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}

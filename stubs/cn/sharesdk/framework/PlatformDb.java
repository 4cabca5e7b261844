// Stand-in for the ShareSDK client: the signed-in user's profile on one platform. The profile is
// made on this device the first time the platform signs in and kept in SharedPreferences, so the
// same device always signs in as the same user.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

public class PlatformDb {
    private static final String PREFS = "sharesdk_standin";

    private final SharedPreferences prefs;
    private final String platformName;

    PlatformDb(Context context, String platformName) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.platformName = platformName;
    }

    /** Makes the local profile if there is none yet. */
    void ensureUser() {
        if (getUserId() != null) {
            return;
        }
        String id = platformName.toLowerCase(Locale.US) + "_"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // Gender is always "m" here, while the ShareSDK client takes the whole profile, gender
        // included, from the platform.
        prefs.edit()
                .putString(key("userId"), id)
                .putString(key("userName"), platformName + " user " + id.substring(id.length() - 4))
                .putString(key("userIcon"), "https://avatar.invalid/" + id + ".png")
                .putString(key("userGender"), "m")
                .apply();
    }

    private String key(String field) {
        return platformName + "." + field;
    }

    public String getUserId() {
        return prefs.getString(key("userId"), null);
    }

    public String getUserName() {
        return prefs.getString(key("userName"), null);
    }

    public String getUserIcon() {
        return prefs.getString(key("userIcon"), null);
    }

    /** "m" or "f"; null before sign-in. */
    public String getUserGender() {
        return prefs.getString(key("userGender"), null);
    }

    public String getPlatformNname() {
        return platformName;
    }
}

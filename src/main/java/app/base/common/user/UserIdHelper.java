package app.base.common.user;

import android.text.TextUtils;

import java.util.UUID;

import app.util2.PreferenceUtils;

public class UserIdHelper {

    /**
     * The id of this install, made on first use and kept in the preferences.
     */
    public static String getUserId() {
        String userId = PreferenceUtils.getString("sp_key_user_id");
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            PreferenceUtils.putString("sp_key_user_id", userId);
        }
        return userId;
    }
}

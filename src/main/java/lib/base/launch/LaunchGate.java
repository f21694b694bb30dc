package lib.base.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The last step of a launch: launch answers at once with the phone-state permission status
 * (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED), once per launching activity, whether
 * or not init ran. No permission is asked here, so there is nothing to resume or reset.
 */
public class LaunchGate {
    public static final LaunchGate instance = new LaunchGate();

    private final Set<Activity> launched = Collections.newSetFromMap(new WeakHashMap<>());

    public void init() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void launch(Activity activity, Callback callback) {
        if (launched.add(activity)) {
            callback.onResult(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE));
        }
    }

    public interface Callback {
        void onResult(int permission);
    }
}

/*
 * Turns the runtime-permission dialog into an Observable. request answers true at once when every
 * permission is already granted. Otherwise it adds a headless RequestFragment, which asks in its
 * onCreate. When the answer comes, the fragment emits one Boolean on an AsyncSubject, completes it
 * and removes itself.
 */
package app.permission.rx;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.AsyncSubject;

/**
 * Asks for runtime permissions and emits once: true when every one is granted.
 */
public class PermissionRequester {
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        // commitNow runs the fragment's onCreate, and so the request, before this returns. It must
        // be called on the main thread and before the activity saves its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        // An AsyncSubject replays its last value on completion, so a subscriber that arrives after
        // the answer still receives it.
        return fragment.result;
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the request from a window-less fragment, which receives the answer.
     */
    public static class RequestFragment extends Fragment {
        final AsyncSubject<Boolean> result = AsyncSubject.create();
        String[] permissions;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored by the system is created without permissions, so it sends no
            // request.
            if (permissions != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, as from an interrupted dialog, counts as refused. Otherwise every
            // entry must be granted, so GRANTED plus DENIED gives false.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
            // commitAllowingStateLoss lets the removal go through even when the answer arrives
            // after the activity saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

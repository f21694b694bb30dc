/*
 * Shared part of the ad SDK stand-ins (GDT, Baidu, CSJ, ks): the one plain placeholder ad they serve.
 */
package sdkstub;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class PlaceholderAd {

    public static final int COLOR = 0xFF1E5AA8;

    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * An empty code id, or "nofill", gets no ad.
     */
    public static boolean noFill(String codeId) {
        return TextUtils.isEmpty(codeId) || "nofill".equals(codeId);
    }

    /**
     * Runs the SDK callback later on the main thread, as the SDKs answer asynchronously.
     */
    public static void post(Runnable runnable, long delayMs) {
        main.postDelayed(runnable, delayMs);
    }

    /**
     * The ad itself: a solid block with the word 广告; a tap on it is a click.
     */
    public static TextView view(Context context, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(COLOR);
        view.setMinHeight(300);
        view.setOnClickListener(click);
        return view;
    }

    /**
     * Once the splash view is on screen, runs show at once and end when its countdown is over.
     */
    public static void onShown(View view, Runnable show, Runnable end) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(show, 0);
                post(end, 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Shows the ad as an interstitial; back or a tap outside closes it.
     */
    public static Dialog show(Context context, Runnable click, Runnable close) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view(context, v -> click.run()));
        dialog.setOnDismissListener(d -> close.run());
        dialog.show();
        return dialog;
    }
}

/*
 * Uses the AlertDialog's own title, message and two buttons. With cancelling turned off, the back
 * key and taps outside do nothing, so only a button closes the dialog.
 */
package lib.base.common.dialog.agreement;

import android.app.Activity;
import android.app.AlertDialog;

import com.qiguan.qifwnl.R;

/**
 * The first-launch agreement: the text with an agree and a disagree button; it cannot be dismissed
 * otherwise.
 */
public class AgreementDialog extends AlertDialog {
    private Listener listener;

    public AgreementDialog(Activity activity, String content, String title) {
        super(activity);
        setTitle(title);
        setMessage(content);
        setCancelable(false);
        // Both button handlers call listener directly, so setListener must run before the dialog
        // can be clicked.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.agreement_agree), (dialog, which) -> listener.onAgree());
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.agreement_disagree), (dialog, which) -> listener.onDisagree());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onDisagree();

        void onAgree();
    }
}

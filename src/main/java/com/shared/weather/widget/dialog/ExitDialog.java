/*
 * Builds its layout in code: a message above a row with cancel first, then exit. Each button logs
 * its analytics event before dismissing. Exit then calls onExitListener, which is set through the
 * public field or setOnExitListener; when it is null, exit only closes the dialog.
 */
package com.shared.weather.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.event.type.EventType;
import app.base.service.analytics.Analytics;

/**
 * 退出确认：“退出”交给 OnExitListener，“取消”只关闭对话框。
 */
public class ExitDialog extends Dialog {
    public OnExitListener onExitListener;

    public ExitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // The padding is in raw pixels.
        root.setPadding(48, 48, 48, 24);
        TextView message = new TextView(context);
        message.setText("确定要退出吗？");
        root.addView(message);
        // A LinearLayout is horizontal by default, so the two buttons sit side by side.
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            Analytics.onEvent(EventType.V_EXIT_DIALOG_CONTINUE_CLICK);
            dismiss();
        });
        Button exit = new Button(context);
        exit.setText("退出");
        exit.setOnClickListener(v -> {
            Analytics.onEvent(EventType.V_EXIT_DIALOG_EXIT_CLICK);
            // The dialog is dismissed before onExit runs, so the listener works with the dialog
            // already closing.
            dismiss();
            if (onExitListener != null) {
                onExitListener.onExit();
            }
        });
        buttons.addView(cancel);
        buttons.addView(exit);
        root.addView(buttons);
        setContentView(root);
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public interface OnExitListener {
        void onExit();
    }
}

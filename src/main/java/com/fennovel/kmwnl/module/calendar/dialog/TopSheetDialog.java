/*
 * A title-less dialog that sits at the top of the window, full width and as tall as its content.
 * Its Behavior turns state 5 into a dismiss.
 */
package com.fennovel.kmwnl.module.calendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从顶部展开、铺满宽度的对话框。behavior.setState(5)（隐藏）关闭它。
 */
public class TopSheetDialog extends Dialog {
    public final Behavior behavior = new Behavior();

    public TopSheetDialog(Context context) {
        super(context);
        // The window feature must be requested before any content is set, which is why it happens
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int overload places the window at the top at full width; content set through
        // the View overloads keeps the default placement.
        getWindow().setGravity(Gravity.TOP);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public class Behavior {
        /** 5：隐藏 */
        public void setState(int state) {
            // Any state other than 5 is ignored.
            if (state == 5) {
                dismiss();
            }
        }
    }
}

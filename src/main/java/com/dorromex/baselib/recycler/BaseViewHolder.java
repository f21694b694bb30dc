/*
 * Base holder whose bind, click and recycle hooks do nothing until a subclass overrides them, plus
 * text setters that skip a null TextView.
 */
package com.dorromex.baselib.recycler;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onBind(T data, int position) {
    }

    public void onItemClick(T data, int position) {
    }

    public void onRecycled() {
    }

    public void setTextSafely(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Null or empty text shows defaultText, so "" with "--" displays "--".
     */
    public void setTextOrDefault(TextView textView, String text, String defaultText) {
        setTextSafely(textView, TextUtils.isEmpty(text) ? defaultText : text);
    }
}

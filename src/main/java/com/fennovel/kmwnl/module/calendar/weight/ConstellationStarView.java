/*
 * Draws the rating as text: filled stars for the lit count and hollow ones for the rest, always
 * five characters, in amber.
 */
package com.fennovel.kmwnl.module.calendar.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 五颗星的评分，点亮 star 颗。
 */
public class ConstellationStarView extends TextView {

    public ConstellationStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFFB300);
        setStar(0);
    }

    public void setStar(int star) {
        // Clamps to 0..5 before taking substrings. For example, 3 gives ★★★☆☆, 9 gives five filled
        // stars and -2 gives five hollow ones.
        int lit = Math.max(0, Math.min(5, star));
        setText("★★★★★".substring(0, lit) + "☆☆☆☆☆".substring(lit));
    }
}

/*
 * Draws a cheap blur of another view: it renders blurredView into a bitmap one eighth its width
 * and height, stretches that bitmap over this view with filtering, then fills on top with
 * overlayColor at half alpha. Nothing is drawn until setBlurredView supplies a source, and every
 * onDraw redraws the source from scratch.
 */
package com.dorromex.weather.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 毛玻璃：把 blurredView 缩小八倍再放大画出，再盖一层半透明的 overlayColor。
 */
public class BlurringView extends View {
    /**
     * FILTER_BITMAP_FLAG smooths the eightfold upscale; without it the small bitmap would show as
     * blocks.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    private int overlayColor;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView, int overlayColor) {
        this.blurredView = blurredView;
        this.overlayColor = overlayColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A side under 8 px would divide to a zero-size bitmap, which createBitmap rejects.
        if (blurredView == null || blurredView.getWidth() < 8 || blurredView.getHeight() < 8) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(blurredView.getWidth() / 8, blurredView.getHeight() / 8, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1 / 8f, 1 / 8f);
        blurredView.draw(smallCanvas);
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        // Keeps the colour's RGB and forces alpha to 0x80, so 0xFF336699 becomes 0x80336699
        // whatever alpha the caller passed.
        canvas.drawColor(overlayColor & 0x00FFFFFF | 0x80000000);
        // The bitmap is created anew each frame, so it is recycled once drawn.
        small.recycle();
    }
}

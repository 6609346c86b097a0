/*
 * setBitmap and setRect prepare a zoom. play animates progress from 0 to 1 over 300 ms, and on
 * each frame onDraw stretches the bitmap into a rectangle that moves from the start rectangle out
 * to the view's bounds. When the animation ends the bitmap is dropped, nothing more is drawn and
 * the listener's onOpenEnd gets true; nothing here calls onCloseEnd.
 */
package com.fennolor.learn_to_draw.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws a bitmap growing from a rectangle to the whole view, then tells its listener. */
public class AnimatorView extends View {

    public interface Listener {
        void onOpenEnd(boolean isOpen);

        void onCloseEnd(boolean isFinish);
    }

    private Bitmap bitmap;
    private final Rect from = new Rect();
    private final Rect frame = new Rect();
    private Listener listener;
    /**
     * At 0 the bitmap is drawn in the start rectangle; at 1 it fills the whole view.
     */
    private float progress;

    public AnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The rectangle on screen that the bitmap grows from. */
    public void setRect(int left, int top, int right, int bottom) {
        // Turns screen coordinates into this view's own, so the view has to be laid out in place
        // before this call, or its screen offset may not be final.
        int[] location = new int[2];
        getLocationOnScreen(location);
        from.set(left - location[0], top - location[1], right - location[0], bottom - location[1]);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void play() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bitmap = null;
                invalidate();
                if (listener != null) {
                    listener.onOpenEnd(true);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw before setBitmap or after the animation has ended.
        if (bitmap == null) {
            return;
        }
        // Left and top shrink toward 0 while right and bottom grow toward the view size; e.g.
        // start (100, 200, 180, 240) in a 1080 by 1920 view at progress 0.5 gives (50, 100, 630,
        // 1080).
        frame.set((int) (from.left * (1 - progress)),
                (int) (from.top * (1 - progress)),
                (int) (from.right + (getWidth() - from.right) * progress),
                (int) (from.bottom + (getHeight() - from.bottom) * progress));
        // A null source rectangle scales the whole bitmap into frame, stretching it if the aspect
        // ratios differ.
        canvas.drawBitmap(bitmap, null, frame, null);
    }
}

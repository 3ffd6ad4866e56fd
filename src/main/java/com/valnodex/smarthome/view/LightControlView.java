/*
 * Draws a rounded vertical track whose lower part is filled in proportion to a 0–100 value, with
 * the value shown as centred percentage text. Touches map the finger's height to the value: down
 * and move events update it and redraw. On release the listener is called only if the value
 * differs from the one saved at touch-down. The locked flag changes only the fill colour and adds
 * a small bar near the top; it does not stop touches.
 */
package com.valnodex.smarthome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/** A vertical brightness control (0–100) set by dragging; reports the new value on release. */
public class LightControlView extends View {

    private static final int MAX = 100;
    private static final int COLOR_TRACK = 0xFFE0E0E0;
    private static final int COLOR_FILL = 0xFFFFC107;
    private static final int COLOR_LOCKED = 0xFFBDBDBD;
    private static final int COLOR_LOCK_BAR = 0xFF616161;
    private static final int COLOR_TEXT = 0xFF333333;

    public interface OnLightChangeListener {
        void change(int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    /**
     * Kept within 0..MAX by updateValue; it starts at 50 and has no setter.
     */
    private int value = 50;
    /**
     * The value at touch-down, so a gesture that ends where it started reports nothing.
     */
    private int downValue;
    private boolean locked;
    private OnLightChangeListener listener;

    public LightControlView(Context context) {
        this(context, null);
    }

    public LightControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnLightChangeListener(OnLightChangeListener l) {
        this.listener = l;
    }

    /** Shows the locked (true) or unlocked (false) state; touches are blocked by the caller. */
    public void setButtonValue(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Before layout, or when the padding exceeds the size, there is nothing to draw.
        if (right <= left || bottom <= top) {
            return;
        }
        // On bars narrower than 32dp the corners are half the width, which gives a pill shape; for
        // example, a 20px-wide bar gets radius 10.
        float radius = Math.min((right - left) / 2f, 16 * density);
        rect.set(left, top, right, bottom);

        paint.setColor(COLOR_TRACK);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The lit part: the same rounded track clipped to the lower value/MAX of its height.
        float litTop = bottom - (bottom - top) * value / MAX;
        // The clip is saved and restored so that the lock bar and the text are not clipped to the
        // lit area. Drawing the whole rounded track under the clip keeps the fill's bottom corners
        // matching the track. With height 200 and value 30, litTop is bottom minus 60.
        canvas.save();
        canvas.clipRect(left, litTop, right, bottom);
        paint.setColor(locked ? COLOR_LOCKED : COLOR_FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();

        if (locked) {
            float barWidth = (right - left) / 3f;
            float barHeight = 4 * density;
            float barTop = top + radius + 4 * density;
            float centerX = (left + right) / 2f;
            rect.set(centerX - barWidth / 2f, barTop, centerX + barWidth / 2f, barTop + barHeight);
            paint.setColor(COLOR_LOCK_BAR);
            canvas.drawRoundRect(rect, barHeight / 2f, barHeight / 2f, paint);
        }

        paint.setColor(COLOR_TEXT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifts the baseline by half of ascent plus descent so the text is centred vertically.
        float textY = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(value + "%", (left + right) / 2f, textY, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downValue = value;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A tap alone moves the value to the touched height.
                updateValue(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                updateValue(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL falls to the default case, so a cancelled drag reports nothing
                // while the dragged value stays on screen.
                if (value != downValue && listener != null) {
                    listener.change(value);
                }
                break;
            default:
                break;
        }
        // Consuming every event, including down, keeps the move and up events coming to this view.
        return true;
    }

    private void updateValue(float y) {
        float top = getPaddingTop();
        float height = getHeight() - getPaddingBottom() - top;
        if (height <= 0) {
            return;
        }
        // The top of the track is MAX and the bottom is 0. With top 0 and height 200, y 50 gives
        // round(0.75 × 100) = 75. Touches past either end are clamped on the next line.
        int newValue = Math.round((1f - (y - top) / height) * MAX);
        newValue = Math.max(0, Math.min(MAX, newValue));
        if (newValue != value) {
            value = newValue;
            invalidate();
        }
    }
}

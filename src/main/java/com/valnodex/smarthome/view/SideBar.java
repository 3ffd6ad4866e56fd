/*
 * Splits its height into 27 equal cells, one for each letter A–Z and one for "#", and draws each
 * letter centred in its cell. Touching or dragging picks the cell under the finger and highlights
 * it in bold with the selected colour. The callback is called only when the picked cell changes.
 * Lifting the finger or cancelling clears the highlight without a callback.
 */
package com.valnodex.smarthome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** A vertical A–Z and "#" index bar that reports the letter under the finger. */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFF007AFF;

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    /**
     * -1 means no letter is highlighted.
     */
    private int selected = -1;
    private ISideBarSelectCallBack callBack;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = getHeight() / (float) LETTERS.length;
        // The text shrinks to 80% of a cell on short bars and is capped at 12sp on tall ones.
        paint.setTextSize(Math.min(cellHeight * 0.8f, maxTextSize));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
            paint.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The baseline that centres the glyphs in cell i, using the font's ascent and descent.
            float y = cellHeight * i + cellHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = getHeight();
                if (height <= 0) {
                    break;
                }
                // With height 540 each cell is 20px, so y 45 gives 45 / 540 × 27 = 2.25, truncated
                // to index 2, "C". Drags above or below the view are clamped to the first or last
                // letter.
                int index = (int) (event.getY() / height * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // The callback fires once for each change of letter, not on every move event.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (callBack != null) {
                        callBack.onSelectStr(index, LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection on release lets the next touch on the same letter report
                // it again.
                selected = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for down keeps the move and up events coming here.
        return true;
    }
}

// Stand-in for the arc menu library's round button (com.bvapp.arcmenulibrary), which is not served here.
// A square icon view of the size's height; shadow and style are only kept.
package com.bvapp.arcmenulibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FloatingActionButton extends ImageView {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private int size = SIZE_NORMAL;
    private boolean shadow;
    private int style;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public void setIcon(int drawableRes) {
        setImageResource(drawableRes);
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void applyStyle(int style) {
        this.style = style;
    }

    /** Height in pixels: 40dp for SIZE_MINI, 56dp otherwise. */
    public int getIntrinsicHeight() {
        int dp = size == SIZE_MINI ? 40 : 56;
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = getIntrinsicHeight();
        setMeasuredDimension(side, side);
    }
}

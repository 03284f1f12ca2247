/*
 * Draws five stars and lets a tap choose how many are lit. onMeasure asks for room for them, and
 * onDraw splits the content width into five equal cells. Each star is traced by starPath into the
 * one shared Path, then filled in the lit or grey colour according to starNum. On a finished tap,
 * onTouchEvent maps x to a cell, calls setStarNum, which invalidates the view, and then tells the
 * listener.
 */
package com.beldalia.android.cloudlogistics.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars. starNum is the zero-based index of the last lit star, -1 when none is lit.
 * While the view is clickable a tap lights the stars up to the one touched and reports its index.
 */
public class RatingStar extends View {

    private static final int COUNT = 5;

    private int starNum = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * Density is pixels per dp, read once in the constructor and used by onMeasure.
     */
    private float density;
    OnStarClickedListener onStarClickedListener;

    public interface OnStarClickedListener {
        void click(int countStar);
    }

    public RatingStar(Context context) {
        this(context, null);
    }

    public RatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stars of 24dp with 8dp between them, unless the layout gives a size.
        int size = (int) (24 * density);
        int gap = (int) (8 * density);
        // At density 2 this asks for 5*48 + 4*16 = 304px plus padding; resolveSize lets an exact
        // layout size win and caps it by an at-most limit.
        int width = resolveSize(COUNT * size + (COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star's diameter is the smaller of 80% of a cell and the content height: for 304x48px
        // with no padding, the cell is 60.8, min(48.64, 48) = 48, so the radius is 24.
        float radius = Math.min(cell * 0.8f, h) / 2;
        float cy = getPaddingTop() + h / 2;
        for (int i = 0; i < COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            paint.setColor(i <= starNum ? Color.parseColor("#FFFFB400") : Color.parseColor("#FFDDDDDD"));
            starPath(cx, cy, radius);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Five-pointed star around (cx, cy): outer points on radius r, inner ones on 0.4r.
     */
    private void starPath(float cx, float cy, float r) {
        path.reset();
        for (int i = 0; i < 10; i++) {
            // The path starts straight up at -90° and steps 36° through ten vertices; even ones
            // are outer points and odd ones inner.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (len * Math.cos(angle));
            float y = cy + (float) (len * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
            // floor keeps a touch left of the content at -1 where a cast would give 0; with cell
            // 60.8, x = 130 gives 2, the third star, and anything past the right edge is clamped
            // to 4.
            int index = (int) Math.floor((event.getX() - getPaddingLeft()) / cell);
            index = Math.min(index, COUNT - 1);
            // A negative index leaves the stars as they were, but the listener below still
            // receives it.
            if (index >= 0) {
                setStarNum(index);
            }
            performClick();
            if (onStarClickedListener != null) {
                onStarClickedListener.click(index);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the later ACTION_UP
        // arrive.
        return true;
    }

    public void setStarNum(int starNum) {
        // Only the upper end is capped; any value of -1 or below lights no star, since no i
        // satisfies i <= starNum.
        this.starNum = Math.min(starNum, COUNT - 1);
        invalidate();
    }

    public void setOnStarClickedListener(OnStarClickedListener onStarClickedListener) {
        this.onStarClickedListener = onStarClickedListener;
    }
}

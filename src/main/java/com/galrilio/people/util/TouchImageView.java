package com.galrilio.people.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that a pinch zooms and a one-finger drag moves. The zoom is the view's own scale
 * and translation, pivoted at its top left corner, so views laid over it can copy them.
 */
public class TouchImageView extends AppCompatImageView {
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private boolean dragging;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPivotX(0);
        setPivotY(0);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the focus, which stays where it is.
                float factor = detector.getScaleFactor();
                setTranslationX(detector.getFocusX() - factor * (detector.getFocusX() - getTranslationX()));
                setTranslationY(detector.getFocusY() - factor * (detector.getFocusY() - getTranslationY()));
                setScaleX(getScaleX() * factor);
                setScaleY(getScaleY() * factor);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gestures are read where this view's own zoom does not move them.
        MotionEvent unzoomed = MotionEvent.obtain(event);
        unzoomed.transform(getMatrix());
        scaleDetector.onTouchEvent(unzoomed);
        int action = unzoomed.getActionMasked();
        if (dragging && action == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + unzoomed.getX() - lastX);
            setTranslationY(getTranslationY() + unzoomed.getY() - lastY);
        }
        // A drag is one finger from its touch down; a second finger ends it.
        dragging = action == MotionEvent.ACTION_DOWN || (dragging && action == MotionEvent.ACTION_MOVE);
        lastX = unzoomed.getX();
        lastY = unzoomed.getY();
        unzoomed.recycle();
        return true;
    }
}

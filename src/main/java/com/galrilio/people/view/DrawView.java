package com.galrilio.people.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The transparent paint canvas over the step image. Each finger stroke is a path in the current
 * colour and width, or an eraser path that clears what was painted beneath it. Strokes can be
 * undone and redone. With zoom on, touches zoom and move the step image instead, and the drawing
 * follows it.
 */
public class DrawView extends View {
    private final List<Pair<Path, Paint>> undoList = new ArrayList<>();
    private final List<Pair<Path, Paint>> redoList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private boolean paintEnable = true, eraserEnable, zoomEnabled;
    private ImageView zoomView;
    private Runnable event;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Runs after each stroke, so the owner can show the undo and redo state.
     */
    public void setEvent(Runnable event) {
        this.event = event;
    }

    public void setPaintEnable(boolean paintEnable) {
        this.paintEnable = paintEnable;
    }

    public void setEraserEnable(boolean eraserEnable) {
        this.eraserEnable = eraserEnable;
    }

    public void setZoomEnabled(boolean zoomEnabled, ImageView zoomView) {
        this.zoomEnabled = zoomEnabled;
        this.zoomView = zoomView;
    }

    public boolean getZoomEnabled() {
        return zoomEnabled;
    }

    public void setDrawingColor(int color) {
        paint.setColor(color);
    }

    public void setDrawingStroke(int width) {
        paint.setStrokeWidth(width);
    }

    public int getPaintWidth() {
        return Math.round(paint.getStrokeWidth());
    }

    public int getUndoSize() {
        return undoList.size();
    }

    public int getRedoSize() {
        return redoList.size();
    }

    public void onClickUndo() {
        if (!undoList.isEmpty()) {
            redoList.add(undoList.remove(undoList.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!redoList.isEmpty()) {
            undoList.add(redoList.remove(redoList.size() - 1));
            invalidate();
        }
    }

    public void clearDrawing() {
        undoList.clear();
        redoList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strokes go to a layer of their own, so that the eraser clears strokes only.
        int layer = canvas.saveLayer(null, null);
        for (Pair<Path, Paint> stroke : undoList) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (zoomEnabled) {
            zoomView.onTouchEvent(motionEvent);
            setPivotX(zoomView.getPivotX());
            setPivotY(zoomView.getPivotY());
            setScaleX(zoomView.getScaleX());
            setScaleY(zoomView.getScaleY());
            setTranslationX(zoomView.getTranslationX());
            setTranslationY(zoomView.getTranslationY());
            return true;
        }
        if (!paintEnable) {
            // Consumed, so that the step image beneath does not zoom on its own.
            return true;
        }
        float x = motionEvent.getX(), y = motionEvent.getY();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                Paint strokePaint = new Paint(paint);
                if (eraserEnable) {
                    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                undoList.add(new Pair<>(path, strokePaint));
                redoList.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (event != null) {
                    event.run();
                }
                break;
        }
        invalidate();
        return true;
    }
}

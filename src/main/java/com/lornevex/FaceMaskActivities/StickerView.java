/*
 * Draws one bitmap through its own Matrix and edits that matrix from touches. The bitmap is
 * centred and shrunk to fit once the view has a size; in edit mode a frame and two controls sit on
 * its top-left and bottom-right corners. A touch-down on the top-left control asks the listener to
 * remove the overlay, one on the bottom-right control starts scaling and rotating about the
 * centre, and one inside the bitmap starts a drag. Other touch-downs are declined so views beneath
 * receive them.
 */
package com.lornevex.FaceMaskActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lornevex.facemaskphotoeditor.R;

/**
 * One overlay (mask, sticker or text) over the whole canvas. The bitmap is drawn through its own
 * matrix, first centred; touches inside it select and drag it, the corner controls delete it or
 * scale and rotate it about its centre, and touches outside it pass to the views beneath.
 */
public class StickerView extends View {

    public interface OverlayListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_TRANSFORM = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Bitmap deleteControl;
    private final Bitmap resizeControl;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Package-visible; turns on the frame and controls and makes the controls touch targets.
     */
    boolean inEdit;
    /**
     * Set once centre() has placed the current bitmap; setImageBitmap clears it so a new bitmap is
     * placed again.
     */
    private boolean centred;
    private OverlayListener listener;
    private int mode = MODE_NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        deleteControl = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeControl = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        centred = false;
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OverlayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Retries placement for a bitmap set before the view was measured; once centred, later
        // size changes leave the matrix alone.
        centre();
    }

    // Places the bitmap in the middle of the view once the view has a size, scaled down to fit.
    private void centre() {
        if (centred || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Never enlarges: a 2160 by 1080 bitmap in a 1080 by 1920 view gives min(1, min(0.5,
        // 1.78)) = 0.5, drawn 1080 by 540 and shifted by (0, 690).
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        centred = true;
    }

    // Corners of the bitmap on the view: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // This order puts the top-left corner at indexes 0 and 1 and the bottom-right at 4 and 5,
        // where the delete and resize controls sit.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centrePoint() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean onControl(Bitmap control, float cx, float cy, float x, float y) {
        // The hit box is the control bitmap's own size, centred on the corner.
        return Math.abs(x - cx) <= control.getWidth() / 2f && Math.abs(y - cy) <= control.getHeight() / 2f;
    }

    private boolean insideBitmap(float x, float y) {
        // Mapping the touch back through the inverse matrix tests it against the untransformed
        // bitmap rectangle, so rotation and scale are handled; a matrix that cannot be inverted
        // counts as outside.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // Wrapping 3 to 0 draws the closing edge from bottom-left back to top-left.
                int next = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[next * 2], c[next * 2 + 1], framePaint);
            }
            canvas.drawBitmap(deleteControl, c[0] - deleteControl.getWidth() / 2f, c[1] - deleteControl.getHeight() / 2f, null);
            canvas.drawBitmap(resizeControl, c[4] - resizeControl.getWidth() / 2f, c[5] - resizeControl.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is checked before resize, and both only in edit mode.
                if (inEdit && onControl(deleteControl, c[0], c[1], x, y)) {
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onRemove();
                    }
                    return true;
                }
                if (inEdit && onControl(resizeControl, c[4], c[5], x, y)) {
                    float[] centre = centrePoint();
                    mode = MODE_TRANSFORM;
                    lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    return true;
                }
                if (!insideBitmap(x, y)) {
                    // Declining the down event means this view gets no more events of this
                    // gesture.
                    return false;
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onSelect(this);
                    listener.onBringToFront(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Post-translating by the finger's delta since the last event moves the bitmap
                    // with it.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_TRANSFORM) {
                    float[] centre = centrePoint();
                    float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    // A handle dragged onto the centre would collapse the bitmap, so that step is
                    // skipped.
                    if (distance > 0 && lastDistance > 0) {
                        // Scaling by the distance ratio keeps the handle under the finger: going
                        // from 100 to 150 px away from the centre scales by 1.5. Both steps pivot
                        // on the centre, so it stays fixed and recomputing it each move gives the
                        // same point.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, centre[0], centre[1]);
                        // Crossing the ±180° line of atan2 gives a difference near ±360, e.g. 179
                        // to -179 is -358, which lands where +2 would.
                        matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                        lastDistance = distance;
                        lastAngle = angle;
                        invalidate();
                    }
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }
}

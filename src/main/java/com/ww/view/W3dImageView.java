/*
 * Shows either one bitmap or a list of bitmaps as frames, where a horizontal swipe steps from
 * frame to frame. After setDatas, a Runnable posted on a main-looper Handler plays every frame
 * once at a fixed interval, and all touches are swallowed until it stops on the current index. Two
 * DOWN events within 500 ms are reported to an optional listener. zoom scales the image around the
 * view centre, and from then on drags pan the image inside bounds instead of changing frames,
 * until restore returns it to fit-centre. mCurrIndex, mZoom, mAuto and the bitmap list carry the
 * shared state between these paths.
 */
package com.ww.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.px.ww.piaoxiang.R;

import java.util.List;

/**
 * 3D ImageView controll view explain: all picture scale center
 */

public class W3dImageView extends ImageView {
    /**
     * Factor applied to both axes by zoom, around the view centre.
     */
    private static final float MSCALE=2;//default double scale

    /**
     * Delay in ms between played frames, so a list of 10 frames shows its last frame about 1500 ms
     * after playback starts.
     */
    private static final long AUTO_DELAYED = 150;//default auto rotate time interval

    private Bitmap bm;//single bitmap

    private List<Bitmap> bmpArrays;//all bitmap list

    /**
     * Stays -1 until the first setDatas, which sets it to 0 only if it is still -1, so an index
     * given earlier through setCurrItem is kept.
     */
    private int mCurrIndex = -1;//current showing index

    private boolean mZoom = false;//whether zoomed or not

    /**
     * Working matrix for panning; setDragMatrix reloads it from getImageMatrix before every
     * translate.
     */
    private Matrix mReMatrix = new Matrix();

    /**
     * Point from which the next pan step is measured; it moves to the finger each time a step is
     * applied, so steps are incremental.
     */
    private PointF downPoint = new PointF();

    /**
     * X position of the last frame change during a swipe.
     */
    private float downX;

    /**
     * True while playback is pending; onTouchEvent ignores all input while it is set.
     */
    private boolean mAuto=false;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Time of the first DOWN of a possible double tap; 0 means no tap is pending.
     */
    private long firstClickTime = 0;

    private long twiceClickTime = 0;

    /**
     * Number of DOWN events since firstClickTime; it is reset after the second DOWN or after a gap
     * of more than 500 ms.
     */
    private int countClick = 0;

    public W3dImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        setImageResource(R.drawable.bg_custom);
        // Platform slop in pixels, used as the step length for both frame swiping and panning.
        mTouchSlop = configuration.getScaledTouchSlop();

    }

    private OnDoubleClickListener doubleClickListener;

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture so that a scrolling parent cannot take over horizontal moves.
        getParent().requestDisallowInterceptTouchEvent(true);

        if(mAuto)//if auto rotate not execute any to respond
            return true;

        // Example: a DOWN at t=0 counts 1, and a DOWN at t=300 counts 2 and fires the listener. If
        // the second DOWN came at t=700, the gap exceeds 500, the counters reset, and it counts as
        // a new first tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (firstClickTime == 0) {
                firstClickTime = 0;
                twiceClickTime = 0;
                countClick = 0;
            } else if (System.currentTimeMillis() - firstClickTime > 500) {
                firstClickTime = 0;
                twiceClickTime = 0;
                countClick = 0;
            }

            countClick++;

            if (countClick == 1) {
                firstClickTime = System.currentTimeMillis();
            }

            if (countClick == 2) {
                if (doubleClickListener != null && System.currentTimeMillis() - firstClickTime < 500) {
                    doubleClickListener.onDoubleClick(W3dImageView.this);
                }

                firstClickTime = 0;
                twiceClickTime = 0;
                countClick = 0;
            }
        }

        // Every event, including a DOWN that completes a double tap, then goes to swiping or to
        // panning depending on the zoom state.
        if (!mZoom) {
            onTouchW3DEvent(event);
        } else {
            onDragEvent(event);
        }

        return true;
    }

    private void onDragEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setDragMatrix(event);
                break;
        }
    }

    final float mTouchSlop;

    /**
     * Pans only once the finger has moved at least the slop distance from downPoint, with each
     * axis clamped separately before the translate.
     */
    private void setDragMatrix(MotionEvent event) {
        float dx = event.getX() - downPoint.x;
        float dy = event.getY() - downPoint.y;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance >= mTouchSlop) {
            downPoint.set(event.getX(), event.getY());
            mReMatrix.set(getImageMatrix());

            float[] m = new float[9];
            mReMatrix.getValues(m);

            dx = checkDxBound(m, dx);
            dy = checkDyBound(m, dy);
            mReMatrix.postTranslate(dx, dy);

            setImageMatrix(mReMatrix);
        }
    }

    /**
     * Keeps the left edge between -w/3 and viewWidth - 2w/3, where w is the mapped image width.
     * For a view 1080 wide and an image 2160 wide, the bounds are -720 and -360, and the centred
     * position -540 lies between them. Only the bound in the direction of the move is checked.
     */
    private float checkDxBound(float[] values, float deltaX) {
        RectF mImgRect = getImageRect(getImageMatrix());

        final int viewWidth = getWidth();
        final float mWidth = mImgRect.width();
        final float maxOffX = mWidth / 3f;
        float maxDx = viewWidth - maxOffX * 2;
        float minDx = -maxOffX;
        final float transX = values[Matrix.MTRANS_X];
        if (deltaX < 0) {
            if (minDx >= (transX + deltaX)) {
                deltaX = minDx - transX;
            }
        } else {
            if ((transX + deltaX) > maxDx) {
                deltaX = maxDx - transX;
            }
        }
        return deltaX;
    }

    /**
     * The top edge may sit at most 20 px below the view top. For an image taller than the view,
     * the lower bound is -(h - viewHeight + 20): with h 3000 and a view 1920 high it is -1100,
     * which leaves the bottom edge 20 px above the view bottom. For a shorter image, the range is
     * 10 to 20.
     */
    private float checkDyBound(float[] values, float deltaY) {
        RectF mImgRect = getImageRect(getImageMatrix());
        final int viewHeight = getHeight();
        final float mHeight = mImgRect.height();
        float maxDy = 20;
        float minDy = 10;
        if (mHeight > viewHeight) {
            minDy = -(mHeight - viewHeight + 20);
        }
        final float transY = values[Matrix.MTRANS_Y];
        if (deltaY < 0) {
            if ((transY + deltaY) <= minDy) {
                deltaY = minDy - transY;
            }
        } else {
            if ((transY + deltaY) >= maxDy) {
                deltaY = maxDy - transY;
            }
        }
        return deltaY;
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix to get its on-screen rectangle;
     * returns null when no drawable is set.
     */
    private RectF getImageRect(Matrix matrix) {
        if (getDrawable() == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());

        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Each slop length of horizontal travel changes one frame: moving right shows the previous
     * frame and moving left shows the next. downX follows the finger, so with a slop of 16 a 50 px
     * drag to the left advances 3 frames.
     */
    private void onTouchW3DEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:

                float mX = event.getX();

                if (mX - downX > mTouchSlop) {
                    previousPage();
                    downX = mX;
                } else if (downX - mX > mTouchSlop) {
                    nextPage();
                    downX = mX;
                }
                break;

        }

    }

    /**
     * Shows frames in list order, one every AUTO_DELAYED ms. autoNum is advanced after each frame,
     * and the chain reschedules itself through autoRtoate. A list emptied meanwhile (setSigleBitmap,
     * clearBm) ends playback.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (!isBmpArraysEmpty()) {
                setImageBitmap(bmpArrays.get(autoNum));
                autoNum++;
                autoRtoate();
            } else {
                mAuto = false;
            }
        }
    };
    /**
     * Index of the frame playback shows next; setDatas resets it to 0.
     */
    private int autoNum = 0;

    /**
     * Once autoNum passes the last frame, playback stops and update shows the frame at mCurrIndex,
     * so the view ends on the selected frame rather than the last one played.
     */
    private void autoRtoate() {//auto rotate
        if (!isBmpArraysEmpty()) {
            mAuto = true;
            if (autoNum >= bmpArrays.size()) {
                mAuto = false;
                update();
            } else {
                handler.postDelayed(run, AUTO_DELAYED);
            }
        }
    }

    /**
     * True when there is something to zoom: a frame list or a single bitmap.
     */
    public boolean checkZoom() {
        return !isBmpArraysEmpty() || bm != null;
    }

    /**
     * Starts from the current fit-centre matrix before switching to MATRIX, so the image does not
     * jump before it is scaled.
     */
    public void zoom() {//double scale
        if (mZoom)
            return;
        Matrix matrix = new Matrix(getImageMatrix());
        setScaleType(ScaleType.MATRIX);
        matrix.postScale(MSCALE, MSCALE, getWidth() / 2, getHeight() / 2);
        setImageMatrix(matrix);
        showMatrix();
        mReMatrix.set(matrix);

        mZoom = true;

    }

    /**
     * FIT_CENTER makes ImageView compute its own matrix again, which discards any zoom and pan.
     */
    public void restore() {//default match constraints scale
        setScaleType(ScaleType.FIT_CENTER);
        mZoom = false;
        showMatrix();
    }

    public boolean isZoom() {//whether zoomed
        return mZoom;
    }

    /**
     * Returns mAuto, which is true while playback is still running.
     */
    public boolean isAutoFinish(){//whether auto rotate is still running
        return mAuto;
    }

    /**
     * Drops zoom and the single bitmap before taking the list by reference. removeCallbacks stops
     * an earlier playback chain from running next to the new one.
     */
    public void setDatas(List<Bitmap> arrays) {//set list
        restore();
        bm = null;
        autoNum = 0;
        this.bmpArrays = arrays;
        if (!isBmpArraysEmpty()) {
            if (mCurrIndex == -1) {
                mCurrIndex = 0;
            }
            mAuto = false;
            handler.removeCallbacks(run);
            autoRtoate();
        }
    }

    public void setCurrItem(int currItem) {//set show index
        this.mCurrIndex = currItem;
    }

    /**
     * Wraps to index 0 past the end; previousPage wraps to the last index below 0.
     */
    public void nextPage() {//next item
        if (!isBmpArraysEmpty()) {
            mCurrIndex++;
            if (mCurrIndex >= bmpArrays.size()) {
                mCurrIndex = 0;
            }
            update();
        }
    }

    public void previousPage() {//previous item
        if (!isBmpArraysEmpty()) {
            mCurrIndex--;
            if (mCurrIndex < 0) {
                mCurrIndex = bmpArrays.size() - 1;
            }
            update();
        }
    }

    public void update() {//update
        if (!isBmpArraysEmpty() && mCurrIndex < bmpArrays.size()) {
            Bitmap bm = bmpArrays.get(mCurrIndex);
            setImageBitmap(bm);
        }
    }

    public int getCurrPageIndex() {
        return mCurrIndex;
    }

    /**
     * Clears the caller's list in place, which also ends any playback, because the Runnable stops
     * once the list is empty.
     */
    public void setSigleBitmap(Bitmap bm) {
        this.bm = bm;
        if (!isBmpArraysEmpty())
            bmpArrays.clear();
        setImageBitmap(bm);
    }

    /**
     * Detaches the image first so that the view never draws a recycled bitmap. Then it recycles
     * the single bitmap and every bitmap in the list, so callers must not reuse them afterwards.
     */
    public void clearBm() {
        setImageBitmap(null);
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }
        if (!isBmpArraysEmpty()) {
            for (Bitmap bitmap : bmpArrays) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bmpArrays.clear();
        }
    }

    /**
     * Every frame change, whether from playback, swiping or update, passes through here.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        showMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    private void showMatrix() {
    }

    /**
     * A null list and an empty list are treated the same.
     */
    private boolean isBmpArraysEmpty() {
        return bmpArrays == null || bmpArrays.isEmpty();
    }

    public interface OnDoubleClickListener {

        void onDoubleClick(View view);

    }

}

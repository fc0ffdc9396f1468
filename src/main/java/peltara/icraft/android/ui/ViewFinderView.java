/*
 * Draws a scan-frame overlay. It fills the whole view with a background colour, clears a rectangle
 * to transparent, and stretches a frame bitmap over the finder rectangle: blue while reading,
 * white otherwise. The caller is expected to pass the view size through setViewFinderSize, which
 * computes the finder and mask rectangles from device-model-specific constants. onDraw computes
 * them itself if that has not happened. setReadingState only flips a flag, and the change appears
 * on the next redraw that onDraw schedules for the finder area, unless refreshView forces one
 * sooner.
 */
package peltara.icraft.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import daldedor.icraft.android.R;

import peltara.icraft.android.utill.DLog;
import peltara.icraft.android.utill.Funcs;
import peltara.icraft.android.utill.Vars;

public class ViewFinderView extends View {

    /**
     * Kept for the resource lookups in onDraw and passed to Funcs when the rectangles are sized.
     */
    private Context mContext;
    private Paint maskPaint;
    /**
     * Chooses the blue frame when true and the white frame when false; only setReadingState writes
     * it.
     */
    private boolean isReading = false;

    private Bitmap mAreaBitmap_blue = null;
    private Bitmap mAreaBitmap_white = null;


    /**
     * Finder rectangle built from the DECODER size constants. The frame bitmap is drawn here, and
     * it is the only region the periodic redraw invalidates. It is null until sized, and onDraw
     * returns early if its fallback sizing still leaves it null.
     */
    private Rect mAreaRect = null;
    /**
     * Rectangle built from the DRAW size constants that gets cleared to transparent; when it is
     * null, onDraw clears mAreaRect instead.
     */
    private Rect mMaskRect = null;


    /**
     * Full view size given to setViewFinderSize; both stay 0 until then, and onDraw's fallback
     * sizing receives whatever they hold.
     */
    private int mWidth;
    private int mHeight;


    public ViewFinderView(Context context) {
        super(context);
        this.mContext = context;
        initDrawable();
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initDrawable();
    }

    public ViewFinderView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initDrawable();
    }

    @SuppressWarnings("deprecation")
    private void initDrawable() {
        maskPaint = new Paint();
        // CLEAR sets every pixel the paint touches to transparent, so drawing a rectangle with it
        // cuts a window through the background colour that onDraw lays down.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The casts assume both scan drawables are bitmap images. The raw Bitmaps are kept so
        // onDraw can scale them into any rectangle.
        BitmapDrawable drawableBtm_blue = (BitmapDrawable)getResources().getDrawable(R.drawable.icon_scan_blue);
        mAreaBitmap_blue = drawableBtm_blue.getBitmap();

        BitmapDrawable drawableBtm_white = (BitmapDrawable)getResources().getDrawable(R.drawable.icon_scan);
        mAreaBitmap_white = drawableBtm_white.getBitmap();
        invalidate();
    }


    public void setViewFinderSize(int width, int height) {
        DLog.e("HCI", "setViewFinderSize : "+width+"X"+height);
        mWidth = width;
        mHeight = height;
        // The device model string is tested for listed substrings: the first group gets the EX_BIG
        // sizes, the next the EX_SMALL sizes, and every other model the default sizes. Each branch
        // builds both rectangles from the same view size, one from the DECODER constants and one
        // from the DRAW constants.
        if(Build.MODEL.contains("IM-A890")
                || Build.MODEL.contains("IM-A880")
                || Build.MODEL.contains("LG-F510")) {
            // models that get a larger view finder
            mAreaRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DECODER_WIDTH_EX_BIG, Vars.VIEWFINDER_DECODER_HEIGHT_EX_BIG);
            mMaskRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DRAW_WIDTH_EX_BIG, Vars.VIEWFINDER_DRAW_HEIGHT_EX_BIG);

        } else if(Build.MODEL.contains("Redmi Note 2")){
            mAreaRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DECODER_WIDTH_EX_SMALL, Vars.VIEWFINDER_DECODER_HEIGHT_EX_SMALL);
            mMaskRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DRAW_WIDTH_EX_SMALL, Vars.VIEWFINDER_DRAW_HEIGHT_EX_SMALL);

        } else {
            mAreaRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DECODER_WIDTH, Vars.VIEWFINDER_DECODER_HEIGHT);
            mMaskRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DRAW_WIDTH, Vars.VIEWFINDER_DRAW_HEIGHT);
        }


    }



    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour resource is read in its string form and parsed on every frame, so it must
        // resolve to a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
        canvas.drawColor(Color.parseColor(mContext.getString(R.color.viewfinder_bg)));

        // Reloads either frame bitmap if it is missing, so the draw calls below never receive
        // null.
        if(mAreaBitmap_white == null){
            @SuppressWarnings("deprecation")
            BitmapDrawable drawableBtm = (BitmapDrawable)getResources().getDrawable(R.drawable.icon_scan);
            mAreaBitmap_white = drawableBtm.getBitmap();
        }
        if(mAreaBitmap_blue == null) {
            @SuppressWarnings("deprecation")
            BitmapDrawable drawableBtm = (BitmapDrawable)getResources().getDrawable(R.drawable.icon_scan_blue);
            mAreaBitmap_blue = drawableBtm.getBitmap();
        }

        // Fallback sizing for when onDraw runs before setViewFinderSize, using whatever mWidth and
        // mHeight hold. Only the EX_SMALL branch also sets mMaskRect here; in the other two the
        // mask stays as it was and, if it is null, the cleared window falls back to mAreaRect.
        if(mAreaRect == null) {

            if(Build.MODEL.contains("IM-A890")
                    || Build.MODEL.contains("IM-A880")
                    || Build.MODEL.contains("LG-F510")) {
                // models that get a larger view finder
                mAreaRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DECODER_WIDTH_EX_BIG, Vars.VIEWFINDER_DECODER_HEIGHT_EX_BIG);

            } else if(Build.MODEL.contains("Redmi Note 2")){
                mAreaRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DECODER_WIDTH_EX_SMALL, Vars.VIEWFINDER_DECODER_HEIGHT_EX_SMALL);
                mMaskRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DRAW_WIDTH_EX_SMALL, Vars.VIEWFINDER_DRAW_HEIGHT_EX_SMALL);

            } else {
                mAreaRect = Funcs.setViewFinderAndCameraDimensions(mContext, mWidth, mHeight, Vars.VIEWFINDER_DECODER_WIDTH, Vars.VIEWFINDER_DECODER_HEIGHT);
            }


            if(mAreaRect == null) return;
        }

        // Drawing happens only with a finder rectangle. Each pass schedules another invalidation
        // of that rectangle 100 ms later, so the pass repeats for as long as it keeps being
        // reached, and a new reading state shows up without any other call.
        if(mAreaRect != null) {
            if (mMaskRect != null) {
                // The cleared window is a copy of the mask rectangle when one exists, else of the
                // finder rectangle.
                Rect MaskRect = new Rect(mMaskRect.left, mMaskRect.top, mMaskRect.right, mMaskRect.bottom);
                canvas.drawRect(MaskRect, maskPaint);

            } else {
                Rect MaskRect = new Rect(mAreaRect.left, mAreaRect.top, mAreaRect.right, mAreaRect.bottom);
                canvas.drawRect(MaskRect, maskPaint);
            }

            // The null source rectangle takes the whole bitmap and scales it to fill mAreaRect
            // exactly.
            if (isReading) {
                canvas.drawBitmap(mAreaBitmap_blue, null, mAreaRect, null);

            } else {
                canvas.drawBitmap(mAreaBitmap_white, null, mAreaRect, null);
            }


            // redraw the finder area again after 100 ms
            postInvalidateDelayed(100, mAreaRect.left, mAreaRect.top, mAreaRect.right, mAreaRect.bottom);
        }



    }



    /**
     * Forces an immediate full redraw, for example right after setReadingState, instead of waiting
     * for the next scheduled pass over the finder area.
     */
    public void refreshView() {
        invalidate();
    }

    public void setReadingState(boolean reading) {
        isReading = reading;

    }

}

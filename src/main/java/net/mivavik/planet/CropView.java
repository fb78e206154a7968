/*
 * Lets the user pick a crop rectangle over a centred image and reports it in image pixels.
 * setImageSize and onSizeChanged centre the image and reset the crop to 40dp smaller than the
 * image. onTouchEvent picks a mode on press and changes the centre or size on each move. onDraw
 * clamps the rectangle into the image before painting, so getTrimData returns values as clamped at
 * the last draw.
 */
package net.mivavik.planet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Overlay that dims everything outside a movable, resizable crop rectangle. The image area is
 * imageWidth x imageHeight, placed offsetX/offsetY inside this view. Centre coordinates include
 * those offsets.
 */
public class CropView extends View {
  /**
   * Last pointer position, stored after every move so that MOVE mode adds only the delta since the
   * previous event.
   */
  public float touchX = 0;
  public float touchY = 0;

  private int imageWidth = 0;
  private int imageHeight = 0;
  private int cropWidth = 0;
  private int cropHeight = 0;
  private int centerX = 0;
  private int centerY = 0;
  private int parentHeight = 0;
  private int offsetY = 0;
  private int parentWidth = 0;
  private int offsetX = 0;

  /**
   * Current gesture: NONE, MOVE, SCALEX_1 or SCALEX_2 for the left or right edge, and SCALEY_1 or
   * SCALEY_2 for the top or bottom edge.
   */
  private String mode = "NONE";
  /**
   * Distance from the crop centre to the finger at the previous event, along the axis being
   * resized; each move divides by it to get a ratio.
   */
  float scaleStart = 0;

  private Paint fillPaint = new Paint();
  private Paint strokePaint;
  private Paint handlePaint;

  public CropView(Context context) {
    super(context);

    fillPaint.setColor(0xaa000000);
    fillPaint.setAntiAlias(true);

    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(0xffcccccc);

    handlePaint = new Paint();
    handlePaint.setAntiAlias(true);
    handlePaint.setColor(0xffcccccc);
  }

  /**
   * Offsets are recomputed only after onSizeChanged has stored the view size; before that the old
   * offsets, zero at first, stay in use. Example at density 2: a 600x400 image starts with a
   * 520x320 crop.
   */
  public void setImageSize(int width, int height) {
    if (parentHeight != 0) {
      offsetY = (parentHeight - height) / 2;
    }
    if (parentWidth != 0) {
      offsetX = (parentWidth - width) / 2;
    }

    imageWidth = width;
    imageHeight = height;
    cropWidth = width - (int) (AppGlobals.density * 40);
    cropHeight = height - (int) (AppGlobals.density * 40);
    // The centre is set after the offsets because centre coordinates include them.
    centerX = width / 2 + offsetX;
    centerY = height / 2 + offsetY;
  }

  /**
   * Returns left, top, width and height in image pixels as boxed Integers. Example: a 600x400
   * image in an 800x600 view has offsets 100,100 and centre 400,300, so a 520x320 crop gives 40,
   * 40, 520, 320.
   */
  public ArrayList getTrimData() {
    ArrayList response = new ArrayList();
    response.add(centerX - cropWidth / 2 - offsetX);
    response.add(centerY - cropHeight / 2 - offsetY);
    response.add(cropWidth);
    response.add(cropHeight);
    return response;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    // Size is clamped before position: width and height go to between 100dp and the image size,
    // and the centre checks below use these corrected sizes to pull the edges back inside the
    // image.
    if (cropWidth > imageWidth) {
      cropWidth = imageWidth;
    } else if (cropWidth < (int) (AppGlobals.density * 100)) {
      cropWidth = (int) (AppGlobals.density * 100);
    }
    if (cropHeight > imageHeight) {
      cropHeight = imageHeight;
    } else if (cropHeight < (int) (AppGlobals.density * 100)) {
      cropHeight = (int) (AppGlobals.density * 100);
    }
    if (centerX - cropWidth / 2 < offsetX) {
      centerX = cropWidth / 2 + offsetX;
    } else if (centerX + cropWidth / 2 > imageWidth + offsetX) {
      centerX = imageWidth - cropWidth / 2 + offsetX;
    }
    if (centerY - cropHeight / 2 < offsetY) {
      centerY = cropHeight / 2 + offsetY;
    } else if (centerY + cropHeight / 2 > imageHeight + offsetY) {
      centerY = imageHeight - cropHeight / 2 + offsetY;
    }

    // Four dim bands cover the image outside the crop: a full-width band above it, a full-width
    // band below it, and strips to its left and right at crop height.
    canvas.drawRect(offsetX,
            offsetY,
            offsetX + imageWidth,
            centerY - cropHeight / 2,
            fillPaint);
    canvas.drawRect(offsetX,
            centerY - cropHeight / 2,
            centerX - cropWidth / 2,
            centerY + cropHeight / 2,
            fillPaint);
    canvas.drawRect(centerX + cropWidth / 2,
            centerY - cropHeight / 2,
            offsetX + imageWidth,
            centerY + cropHeight / 2,
            fillPaint);
    canvas.drawRect(offsetX,
            centerY + cropHeight / 2,
            offsetX + imageWidth,
            imageHeight + offsetY,
            fillPaint);

    canvas.drawRect(centerX - cropWidth / 2,
            centerY - cropHeight / 2,
            centerX + cropWidth / 2,
            centerY + cropHeight / 2,
            strokePaint);
    // Handles with a 12dp radius sit at the midpoints of the four edges, where the edge zones of
    // onTouchEvent are.
    canvas.drawCircle(centerX, centerY - cropHeight / 2, (int) (AppGlobals.density * 12), handlePaint);
    canvas.drawCircle(centerX, centerY + cropHeight / 2, (int) (AppGlobals.density * 12), handlePaint);
    canvas.drawCircle(centerX - cropWidth / 2, centerY, (int) (AppGlobals.density * 12), handlePaint);
    canvas.drawCircle(centerX + cropWidth / 2, centerY, (int) (AppGlobals.density * 12), handlePaint);
  }

  /**
   * Any size change recentres the image and resets the crop, which discards the rectangle the user
   * has set.
   */
  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);

    parentHeight = height;
    offsetY = (height - imageHeight) / 2;
    parentWidth = width;
    offsetX = (width - imageWidth) / 2;

    cropWidth = imageWidth - (int)(AppGlobals.density * 40);
    cropHeight = imageHeight - (int)(AppGlobals.density * 40);
    centerX = imageWidth / 2 + offsetX;
    centerY = imageHeight / 2 + offsetY;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true for every event keeps the MOVE and UP events of the same gesture coming to
    // this view.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchX = event.getX();
        touchY = event.getY();
        // Press hit test with a 20dp margin. If x is 20dp inside the side edges and y is 20dp
        // inside the top and bottom edges, the mode is MOVE. If x is inside but y is near the top
        // or bottom edge, the mode is SCALEY. If x is within 20dp of a side edge, the mode is
        // SCALEX, so corners resize the width. Example at density 2, centre 400, width 520: the
        // edges are at 140 and 660, and a press at x=150 gives SCALEX_1. A press outside every
        // zone leaves the mode unchanged.
        if (centerX - cropWidth / 2 + (int)(AppGlobals.density * 20) < touchX
                && centerX + cropWidth / 2 - (int)(AppGlobals.density * 20) > touchX) {
          if (centerY - cropHeight / 2 + (int)(AppGlobals.density * 20) < touchY
                  && centerY + cropHeight / 2 - (int)(AppGlobals.density * 20) > touchY) {
            mode = "MOVE";
          } else {
            if (centerY - cropHeight / 2 - (int)(AppGlobals.density * 20) < touchY
                    && centerY + cropHeight / 2 + (int)(AppGlobals.density * 20) > touchY) {
              scaleStart = Math.abs(centerY - event.getY());
              if (centerY > touchY) {
                mode = "SCALEY_1";
              } else {
                mode = "SCALEY_2";
              }
            }
          }
        } else {
          if (centerX - cropWidth / 2 - (int)(AppGlobals.density * 20) < touchX
                  && centerX + cropWidth / 2 + (int)(AppGlobals.density * 20) > touchX) {
            if (centerY - cropHeight / 2 - (int)(AppGlobals.density * 20) < touchY
                    && centerY + cropHeight / 2 + (int)(AppGlobals.density * 20) > touchY) {
              scaleStart = Math.abs(centerX - event.getX());
              if (centerX > touchX) {
                mode = "SCALEX_1";
              } else {
                mode = "SCALEX_2";
              }
            }
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // Ends the gesture, so later moves change nothing until a new press selects a mode.
        mode = "NONE";
        break;
          case MotionEvent.ACTION_MOVE:
        float diffX;
        float diffY;
        float scaleX;
        float scaleY;
        // Shifts the centre by the finger's delta since the last event; onDraw pulls it back if it
        // leaves the image.
        if (mode == "MOVE") {
          diffX = (event.getX() - touchX);
          diffY = (event.getY() - touchY);
          centerX = (int)(centerX + diffX);
          centerY = (int)(centerY + diffY);
        } else {
          if (mode == "SCALEX_1" || mode == "SCALEX_2") {
            // The ratio of the new finger distance to the previous one is capped to 0.95..1.05 per
            // event, and the width changes evenly around the centre. Example: scaleStart 260 and a
            // finger now 286 away give 1.1, which is capped to 1.05, so a width of 520 becomes
            // 546.
            scaleX = Math.abs(centerX - event.getX());
            scaleX /= scaleStart;
            if (scaleX < 1.05) {
            } else {
              scaleX = 1.05f;
            }
            if (scaleX > 0.95) {
            } else {
              scaleX = 0.95f;
            }
            cropWidth = (int)(cropWidth * scaleX);
            scaleStart = Math.abs(centerX - event.getX());
          } else {
            // The same ratio and 5% cap apply to the height for the top and bottom edges; mode
            // NONE reaches here and changes nothing.
            if (mode == "SCALEY_1" || mode == "SCALEY_2") {
              scaleY = Math.abs(centerY - event.getY());
              scaleY /= scaleStart;
              if (scaleY < 1.05) {
              } else {
                scaleY = 1.05f;
              }
              if (scaleY > 0.95) {
              } else {
                scaleY = 0.95f;
              }
              cropHeight = (int)(cropHeight * scaleY);
              scaleStart = Math.abs(centerY - event.getY());
            }
          }
        }
        // The position is stored on every move, so the next delta is measured from this event;
        // invalidate leads to onDraw, which clamps the new values.
        touchX = event.getX();
        touchY = event.getY();
        invalidate();

        break;
    }
    return true;
  }
}

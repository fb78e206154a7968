/*
 * Horizontal slider drawn from 30dp to 530dp. Its filled bar ends at progress, which is the x
 * pixel of the last touch clamped to the track. Every touch updates progress and reports a size
 * from 1 to 100 to the listener.
 */
package net.mivavik.planet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class SizeSliderView extends View {
  Paint progressPaint;
  Paint trackPaint;
  int trackWidth;
  int trackHeight;
  OnSizeChangeListener sizeListener = null;

  int progress = 0;

  public SizeSliderView(Context context) {
    super(context);

    progressPaint = new Paint();
    progressPaint.setColor(Color.rgb(51, 102, 102));

    trackPaint = new Paint();
    trackPaint.setColor(Color.rgb(255, 255, 255));

    // Starts at 300dp without notifying the listener; AppGlobals.density must be set before
    // construction.
    progress = (int)(AppGlobals.density * 300);
  }

  /**
   * Maps the 500dp track onto 1..100. At density 2, a touch at x=560 gives (560-60)*99/1000 =
   * 49.5, which rounds to 50, and adding 1 gives 51. setOnSizeListener must be called before the
   * first touch, because the listener is called directly.
   */
  private void setProgress(int prog) {
    progress = prog;
    if (progress < (int)(AppGlobals.density * 30)) {
      progress = (int)(AppGlobals.density * 30);
    } else if (progress > (int)(AppGlobals.density * 530)) {
      progress = (int)(AppGlobals.density * 530);
    }
    sizeListener.onValueChanged(1 + Math.round(
            (progress - AppGlobals.density * 30) * 99 / (AppGlobals.density * 500)));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The track and the bar share the vertical band from 35dp to 60dp.
    canvas.drawRect((int)(AppGlobals.density * 30), (int)(AppGlobals.density * 35),
            (int)(AppGlobals.density * 530), (int)(AppGlobals.density * 60), trackPaint);
    canvas.drawRect((int)(AppGlobals.density * 30), (int)(AppGlobals.density * 35), progress,
            (int)(AppGlobals.density * 60), progressPaint);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(trackWidth, trackHeight, oldWidth, oldHeight);

    trackWidth = (int)(AppGlobals.density * 530);
    trackHeight = (int)(AppGlobals.density * 95);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        setProgress((int) event.getX());
        break;
      case MotionEvent.ACTION_MOVE:
        setProgress((int) event.getX());
        break;
      case MotionEvent.ACTION_UP:
        setProgress((int) event.getX());
        break;
    }
    return true;
  }

  public void setOnSizeListener(OnSizeChangeListener listener) {
    sizeListener = listener;
  }
}

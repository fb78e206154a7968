/*
 * Draws a swipeable, rotating planet on a transparent SurfaceView from its own render thread, with
 * a list of image URLs as its pages. The constructor starts the first download, and the loop
 * cycles four loading frames until an ImageCallback sets planetBitmap and clears loading. Touch
 * moves offsetX while dragging; otherwise each frame eases it toward targetX. Past either edge it
 * wraps to the other side, steps currentIndex with wrap-around and downloads that planet. Surface
 * callbacks build the thread, start it once sized, and stop and join it on destroy.
 */
package net.mivavik.planet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class PlanetCarouselView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Image URLs in carousel order, read as Strings; the constructor reads index 0, so the list
     * must not be empty.
     */
    ArrayList planetUrls;
    int frameCount;
    /**
     * Index into planetUrls of the planet shown or loading; the image callbacks compare against it
     * to drop stale downloads.
     */
    int currentIndex;
    /**
     * Position that offsetX eases toward whenever no drag is in progress.
     */
    float targetX;
    Bitmap planetBitmap;
    Bitmap loadingFrame1, loadingFrame2, loadingFrame3, loadingFrame4;
    Bitmap backgroundBitmap;
    /**
     * True while no image for currentIndex has arrived; set by the render thread and cleared by
     * the image callbacks on the UI thread.
     */
    Boolean loading;
    Matrix rotationMatrix;
    /**
     * Left edge of the drawn planet and background, in pixels.
     */
    float offsetX;
    /**
     * Loop flag for the render thread, cleared by surfaceDestroyed or by any exception in a frame.
     */
    volatile Boolean running;
    int rotationAngle;
    /**
     * Time the rotation is measured from, set at construction.
     */
    long startTime;
    boolean dragging;

    /**
     * X of the last ACTION_DOWN, so a drag moves offsetX relative to where it began.
     */
    int touchStartX;

    private SurfaceHolder surfaceHolder;
    private Thread drawThread;

    public PlanetCarouselView(Context context, ArrayList urls) {
        super(context);


        //set up initial values
        frameCount = 0;
        currentIndex = 0;
        targetX = 0.0f;
        planetBitmap = null;
        loading = true;
        rotationMatrix = new Matrix();
        offsetX = 0.0f;
        running = true;
        rotationAngle = 0;
        startTime = 0;
        dragging = false;

        planetUrls = urls;
        startTime = System.currentTimeMillis();

        loadingFrame1 = ImageUtils.loadAsset(getContext(), "loading1.png");
        loadingFrame2 = ImageUtils.loadAsset(getContext(), "loading2.png");
        loadingFrame3 = ImageUtils.loadAsset(getContext(), "loading3.png");
        loadingFrame4 = ImageUtils.loadAsset(getContext(), "loading4.png");
        backgroundBitmap = ImageUtils.loadAsset(getContext(), "bglball.png");

        surfaceHolder = null;
        drawThread = null;



        // The first planet starts off to the right and slides in, since targetX is set below: at
        // density 2, offsetX 440 eases toward 40.
        offsetX = 220.0f * AppGlobals.density;
        BitmapDownloadTask task = new BitmapDownloadTask();
        task.setListener(new CurrentImageCallback(this));
        Log.e("link", (String) planetUrls.get(currentIndex));
        // The String array becomes the varargs array that fetchBitmap reads.
        task.execute(new String[]{(String) planetUrls.get(currentIndex)});


        // A translucent format and top Z order let the cleared parts of each frame show what lies
        // beneath.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        setFocusable(true);
        setZOrderOnTop(true);


        targetX = 20.0f * AppGlobals.density;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                touchStartX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {

                    // The drag starts from 20 density units, the resting position, plus the
                    // finger's travel: at density 2, a 100 px drag right gives 140.
                    offsetX = (int) event.getX() - touchStartX + 20.0f * AppGlobals.density;
                    // a far enough swipe sends the planet off screen to one side
                    if (offsetX < -220.0f * AppGlobals.density) {
                        // The target lies 10 density units beyond the wrap edge used in run, so
                        // easing always crosses it and triggers the next planet.
                        targetX = -610.0f * AppGlobals.density;
                        dragging = false;
                    } else if (offsetX > 260.0f * AppGlobals.density) {
                        targetX = 650.0f * AppGlobals.density;
                        dragging = false;
                    }
                }
                break;
        }

        // Consumes every touch so the later move and up events keep arriving.
        return true;
    }

    @Override
    public void run() {
        while (running) {
            try {
                Canvas canvas = null;
                canvas = surfaceHolder.lockCanvas();
                // Clearing to transparent each frame erases the previous frame on the translucent
                // surface.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (loading) {
                    frameCount++;
                    // Each loading frame shows for 10 passes in a cycle of 40: frameCount 25 gives
                    // 25 % 40 = 25, the third frame.
                    if (frameCount % 40 < 10) {
                        canvas.drawBitmap(loadingFrame1, offsetX, 20.0f * AppGlobals.density, null);
                    } else if (frameCount % 40 < 20) {
                        canvas.drawBitmap(loadingFrame2, offsetX, 20.0f * AppGlobals.density, null);
                    } else if (frameCount % 40 < 30) {
                        canvas.drawBitmap(loadingFrame3, offsetX, 20.0f * AppGlobals.density, null);
                    } else {
                        canvas.drawBitmap(loadingFrame4, offsetX, 20.0f * AppGlobals.density, null);
                    }
                } else {

                    // Angle in degrees grows by one per 60 ms: after 3 s it is 50.
                    rotationAngle = (int) ((System.currentTimeMillis() - startTime) / 60L);

                    if (planetBitmap != null) {
                        // Rotates about the bitmap's own centre by moving the centre to the
                        // origin, rotating, then moving it back.
                        rotationMatrix.setTranslate(
                                -planetBitmap.getWidth() / 2, -planetBitmap.getHeight() / 2);
                        rotationMatrix.postRotate(rotationAngle);
                        rotationMatrix.postTranslate(
                                planetBitmap.getWidth() / 2, planetBitmap.getHeight() / 2);
                        // Then centres the planet in a 600 density-unit square shifted by offsetX
                        // and raised by 10 units.
                        rotationMatrix.postTranslate(
                                (600.0f * AppGlobals.density - planetBitmap.getWidth()) / 2.0f + offsetX,
                                (600.0f * AppGlobals.density - planetBitmap.getHeight()) / 2.0f - 10.0f * AppGlobals.density);
                        // The background is drawn first so the planet lies over it.
                        canvas.drawBitmap(backgroundBitmap, offsetX, 40.0f * AppGlobals.density, null);
                        canvas.drawBitmap(planetBitmap, rotationMatrix, null);
                    }

                }
                if (!dragging) {
                    // Moves one seventh of the remaining gap per pass: at offsetX 440 and target
                    // 40 the next value is about 382.9.
                    offsetX += (targetX - offsetX) / 7.0f;
                }

                // once off screen, wrap to the other side and load the neighbouring planet
                if (offsetX < -1 * 600.0f * AppGlobals.density) {
                    // Shifts right by 1280 density units: at density 1, -601 becomes 679. The next
                    // pass eases it to about 584.9 before this check, so it does not wrap straight
                    // back.
                    offsetX += 640.0f * 2.0f * AppGlobals.density;
                    targetX = 20.0f * AppGlobals.density;
                    currentIndex++;
                    if (currentIndex > planetUrls.size() - 1) {
                        currentIndex = 0;
                    }
                    // Set before the download so the old planet is no longer drawn while the new
                    // one loads.
                    loading = true;
                    BitmapDownloadTask task = new BitmapDownloadTask();
                    task.setListener(new NextImageCallback(this));
                    task.execute(new String[]{(String) planetUrls.get(currentIndex)});
                } else if (offsetX > 640.0f * AppGlobals.density) {
                    // Mirror of the left wrap: at density 1, 641 becomes -639, which the next
                    // easing step takes to about -544.9.
                    offsetX -= 640.0f * 2.0f * AppGlobals.density;
                    targetX = 20.0f * AppGlobals.density;
                    currentIndex--;
                    if (currentIndex < 0) {
                        currentIndex = planetUrls.size() - 1;
                    }
                    loading = true;
                    BitmapDownloadTask task = new BitmapDownloadTask();
                    task.setListener(new PreviousImageCallback(this));
                    task.execute(new String[]{(String) planetUrls.get(currentIndex)});
                }

                // Posting shows the frame and releases the canvas lock for the next pass.
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                // Any exception, such as a null canvas once the surface is gone, ends the loop
                // until surfaceCreated sets running again.
                Log.e("e", e.toString());
                running = false;
            }
        }

        loadingFrame1 = null;
        loadingFrame2 = null;
        loadingFrame3 = null;
        loadingFrame4 = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The thread built in surfaceCreated starts once the surface has a size, and only once.
        if (drawThread != null && drawThread.getState() == Thread.State.NEW) {
            drawThread.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so the render thread can lock this holder's canvas.
        surfaceHolder = holder;
        // The loading frames are released when a loop ends; a returning surface loads them again.
        if (loadingFrame1 == null) {
            loadingFrame1 = ImageUtils.loadAsset(getContext(), "loading1.png");
            loadingFrame2 = ImageUtils.loadAsset(getContext(), "loading2.png");
            loadingFrame3 = ImageUtils.loadAsset(getContext(), "loading3.png");
            loadingFrame4 = ImageUtils.loadAsset(getContext(), "loading4.png");
        }
        // Set before the new thread exists, since a loop that ended on an exception left it false.
        running = true;
        drawThread = new Thread(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop ends, and stops drawing, before the surface goes.
        running = false;
        try {
            if (drawThread != null) {
                // Waits for the current frame to finish, so no canvas stays locked after this
                // returns.
                drawThread.join();
            }
        } catch (InterruptedException e) {
        }
        // Cleared so a later surfaceChanged cannot start a stale thread; surfaceCreated builds a
        // fresh one.
        drawThread = null;
    }
}

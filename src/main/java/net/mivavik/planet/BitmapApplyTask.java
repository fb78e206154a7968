/*
 * Runs the activity's gallery save for one bitmap on an AsyncTask background thread, using only
 * the first bitmap passed in.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class BitmapApplyTask extends AsyncTask {
    final MainActivity activity;

    BitmapApplyTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    protected Integer processBitmap(Bitmap... bitmaps) {
        activity.saveBitmapToGallery(bitmaps[0]);

        return 0;

    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // The raw varargs array is cast directly, so callers must hand execute a Bitmap[] itself.
        Bitmap[] bitmaps = (Bitmap[]) objects;

        return processBitmap(bitmaps);
    }
}

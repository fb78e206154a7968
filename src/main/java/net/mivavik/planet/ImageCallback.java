/*
 * No-op base for receiving a downloaded bitmap and its source URL.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;

public class ImageCallback {
    public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
    }
}

/*
 * Scales a downloaded image to fit within 480 density units on each side and makes it the
 * carousel's planet, but only if its URL still matches the carousel's current index.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class CurrentImageCallback extends ImageCallback {
        final PlanetCarouselView view;

        CurrentImageCallback(PlanetCarouselView pcv) {
            super();
            view = pcv;
        }

        @Override
        public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
            if (imageUrl.equals(view.planetUrls.get(view.currentIndex))) {
                if (imageBitmap != null) {
                    Matrix matrix = new Matrix();
                    // At density 2 a 1920x960 image gets min(0.5, 1.0) = 0.5, giving 960x480.
                    float scale = Math.min(AppGlobals.density * 480.0f / imageBitmap.getWidth(), AppGlobals.density * 480.0f / imageBitmap.getHeight());
                    matrix.setScale(scale, scale);
                    view.planetBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                    view.loading = false;
                }
            }
        }
    }

/*
 * Handles the image downloaded after a swipe moves the carousel forward, in the same way as the
 * first load: only a result whose URL matches the current index is kept, scaled to fit within 480
 * density units per side.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class NextImageCallback extends ImageCallback {
        final PlanetCarouselView view;

        NextImageCallback(PlanetCarouselView pcv) {
            super();
            view = pcv;
        }

        @Override
        public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
            if (imageUrl.equals(view.planetUrls.get(view.currentIndex))) {
                // A failed download leaves loading true, so the loading frames keep animating.
                if (imageBitmap != null) {
                    Matrix matrix = new Matrix();
                    float scale = Math.min(AppGlobals.density * 480.0f / imageBitmap.getWidth(), AppGlobals.density * 480.0f / imageBitmap.getHeight());
                    matrix.setScale(scale, scale);
                    view.planetBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                    view.loading = false;
                }
            }
        }
    }

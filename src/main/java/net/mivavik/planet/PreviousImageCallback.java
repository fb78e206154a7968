/*
 * Handles the image downloaded after a swipe moves the carousel backward; a result whose URL
 * matches the current index is scaled to fit within 480 density units per side and becomes the
 * planet.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class PreviousImageCallback extends ImageCallback {
        final PlanetCarouselView view;

        PreviousImageCallback(PlanetCarouselView pcv) {
            super();
            view = pcv;
        }

        @Override
        public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
            // A stale result, for a planet swiped past before its download finished, is ignored
            // and loading stays set.
            if (imageUrl.equals(view.planetUrls.get(view.currentIndex))) {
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

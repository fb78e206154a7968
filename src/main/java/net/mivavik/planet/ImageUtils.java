/*
 * Loads bitmaps from the app's assets through AppGlobals.assets, and detaches images and listeners
 * from view trees.
 */
package net.mivavik.planet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ImageUtils {

  public static Bitmap loadAsset(Context context, String name) {
    return loadAssetWithConfig(context, name, Bitmap.Config.ARGB_8888);
  }

  /**
   * Decodes with the requested pixel config and the purgeable option, then redraws through
   * AppGlobals.scaleMatrix with filtering, so every asset comes back already scaled. On an
   * IOException it returns whatever was decoded so far, which is null if the open failed.
   */
  public static Bitmap loadAssetWithConfig(Context context, String name, Bitmap.Config config) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = config;
    options.inPurgeable = true;
    Bitmap bitmap = null;
    try {
      BufferedInputStream istr =
              new BufferedInputStream(AppGlobals.assets.open(name), 8192);
      bitmap = BitmapFactory.decodeStream(istr, null, options);
      istr.close();
    } catch (IOException ex) {
      return bitmap;
    }
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), AppGlobals.scaleMatrix, true);
    return bitmap;
  }

  /**
   * Walks the view tree depth first and removes the click listener and drawable from each
   * ImageView it finds.
   */
  public static final void releaseViews(View v) {
    if (v instanceof ImageView) {
      ImageView iv = (ImageView)v;
      iv.setOnClickListener(null);
      iv.setImageDrawable(null);
    }
    if (v instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup)v;
      final int length = vg.getChildCount();
      for (int i = 0; i < length; i++) {
        releaseViews(vg.getChildAt(i));
      }
    }
  }
}

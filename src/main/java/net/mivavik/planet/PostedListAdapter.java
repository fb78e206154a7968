/*
 * Shows each posted item as an image decoded from its saved file in app-private storage, reusing
 * the row view it is given when there is one.
 */
package net.mivavik.planet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class PostedListAdapter extends ArrayAdapter<PostedItem> {
  private LayoutInflater inflater;

  public PostedListAdapter(Context context, List<PostedItem> log) {
    super(context, 0, log);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (position % 5 == 0) {
      System.gc();         // request garbage collection every fifth row
    }
    if (view == null) {
      view = inflater.inflate(R.layout.postedinflate, null);
    }

    PostedItem item = getItem(position);

    Bitmap bitmap = null;

    ImageView iv = (ImageView) view.findViewById(R.id.imageView1);

    BitmapFactory.Options options = new BitmapFactory.Options();
    // An inSampleSize of 2 decodes at half the width and height, so a 400x400 file loads as
    // 200x200.
    options.inSampleSize = 2;

    File f = getContext().getFileStreamPath(item.path);
    // A missing file or any decode failure leaves bitmap null, and the image is then cleared so
    // that a reused row doesn't keep the previous item's picture.
    if (f.exists()) {
      try {
        FileInputStream in = getContext().openFileInput(item.path);
        bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
      } catch (Exception ex) {

      }
    }

    if (bitmap == null) {
      iv.setImageBitmap(null);
      return view;
    }

    // Using the width ratio on both axes keeps the aspect ratio while fitting 80% of the screen
    // width: with screenWidth 1080, a 200-pixel-wide bitmap scales by 4.32 to 864 pixels.
    Matrix scaleMatrix = new Matrix();
    scaleMatrix.postScale(AppGlobals.screenWidth * 0.8f / bitmap.getWidth(),
            AppGlobals.screenWidth * 0.8f / bitmap.getWidth());
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
    iv.setImageBitmap(bitmap);

    return view;
  }
}

/*
 * Starts a post deletion from the delete dialog: it hides the dialog's buttons, shows a looping
 * blinking icon, and runs a DeleteTask whose DeleteResultCallback finishes the work.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class DeleteClickListener implements View.OnClickListener {
  final PostedActivity activity;
  DeleteClickListener(PostedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The animating flag stays set until DeleteResultCallback clears it; when selectedItemId is 0
    // no task runs and nothing here clears it.
    activity.animating = true;

    activity.deleteView.findViewById(R.id.deletedone).setVisibility(View.GONE);
    activity.deleteView.findViewById(R.id.deletecancel).setVisibility(View.GONE);

    ImageView di = (ImageView) activity.deleteView.findViewById(R.id.deleteicon);
    // Two frames repeat: icon_none for 120 ms, then icon_delete for 240 ms, both decoded as
    // ARGB_4444 and scaled by AppGlobals.scaleMatrix.
    AnimationDrawable anim = new AnimationDrawable();
    Bitmap bitmap = ImageUtils.loadAssetWithConfig(
            activity.getApplicationContext(), "icon_none.png", Bitmap.Config.ARGB_4444);
    BitmapDrawable df = new BitmapDrawable(activity.getResources(), bitmap);
    anim.addFrame(df, 120);
    bitmap = ImageUtils.loadAssetWithConfig(
            activity.getApplicationContext(), "icon_delete.png", Bitmap.Config.ARGB_4444);
    df = new BitmapDrawable(activity.getResources(), bitmap);
    anim.addFrame(df, 240);
    anim.setOneShot(false);
    di.setImageDrawable(anim);

    // The icon view is sized to the scaled delete bitmap, so the frames show at their loaded size.
    LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
            bitmap.getWidth(), bitmap.getHeight());
    activity.deleteView.findViewById(R.id.deleteicon).setLayoutParams(lparam);

    anim.start();
    if (activity.selectedItemId != 0) {
      DeleteTask task = new DeleteTask(activity);
      task.setCallback(new DeleteResultCallback(this));
      task.execute("");
    }
  }
}

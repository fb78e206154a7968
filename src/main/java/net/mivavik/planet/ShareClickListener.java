/*
 * Starts a post from MainActivity's share panel. onClick rejects an empty title, marks the page as
 * posting and collapses the title field and post button. It then swaps the share icon for a
 * looping two-frame animation. If no id is stored, it first registers a new user through JsonTask
 * and RegisterCallback, which then calls checkUserStatus; otherwise it calls checkUserStatus
 * directly.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        String shareTitle = ((EditText) activity.shareView.findViewById(R.id.shareedit))
                .getText().toString();
        // An empty title only shows a toast, leaving the page and panel unchanged.
        if (shareTitle.equals("")) {
            Toast.makeText(activity.getApplicationContext(), "no title", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.currentPage = MainActivity.pagePosting;
        try {
            // Both views shrink from their current height to 0 over 200 ms; any exception here is
            // ignored, so the icon animation and the request still run.
            AnimationSet animSet = new AnimationSet(true);
            HeightAnimation animTitle = new HeightAnimation(activity.shareView
                    .findViewById(R.id.shareedit),
                    activity.shareView.findViewById(R.id.shareedit).getHeight(),
                    0);
            animTitle.setDuration(200);
            HeightAnimation animButton = new HeightAnimation(activity.shareView
                    .findViewById(R.id.sharepost), activity.shareView
                    .findViewById(R.id.sharepost).getHeight(), 0);
            animButton.setDuration(200);
            animSet.addAnimation(animTitle);
            animSet.addAnimation(animButton);
            activity.shareView.startAnimation(animSet);
        } catch (Exception e) {
        }
        AnimationDrawable animation = new AnimationDrawable();
        Bitmap bitmap = ImageUtils.loadAssetWithConfig(activity.getApplicationContext(),
                "icon_none.png", Bitmap.Config.ARGB_4444);
        // Frames alternate 120 ms and 240 ms, a 360 ms cycle that keeps repeating because
        // setOneShot is false.
        animation.addFrame(new BitmapDrawable(activity.getResources(), bitmap), 120);
        bitmap = ImageUtils.loadAssetWithConfig(activity.getApplicationContext(),
                "icon_planet.png", Bitmap.Config.ARGB_4444);
        animation.addFrame(new BitmapDrawable(activity.getResources(), bitmap), 240);
        animation.setOneShot(false);
        ((ImageView) activity.shareView.findViewById(R.id.shareIcon))
                .setImageDrawable(animation);
        // bitmap now holds the second image, so the icon view takes that image's pixel size.
        activity.shareView.findViewById(R.id.shareIcon)
                .setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        animation.start();
        // A missing "lid" reads as the empty default, which sends this tap through registration
        // first.
        if (activity.getSharedPreferences("planet", MainActivity.MODE_PRIVATE)
                .getString("lid", "").equals("")) {
            JsonTask jsonTask = new JsonTask();
            jsonTask.setCallback(new RegisterCallback(this));
            jsonTask.execute("https://service.example/newuser.php");
        } else {
            activity.checkUserStatus();
        }
    }
}

/*
 * Acts on a result string before sharing. "true" starts posting the image, titled with the text
 * typed in the share view. An empty string reports a network error. Any other value clears the
 * stored lid and lpw preferences and then reports the same error. Each failure path slides the
 * share page out at once; the success path does so later through ShareDoneCallback.
 */
package net.mivavik.planet;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

class ShareResultListener implements PostCallback {
    final MainActivity activity;

    ShareResultListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onResult(String result) {
        if (result.equals("")) {
            Toast.makeText(activity.getApplicationContext(), "network error", Toast.LENGTH_SHORT).show();
            activity.slideOutShareLeft();
        } else if (result.equals("true")) {
            String title = ((EditText) activity.shareView.findViewById(R.id.shareedit)).getText().toString();
            PostImageTask task = new PostImageTask(activity);
            MessageSink callback = new ShareDoneCallback(this);
            task.setCallback(callback);
            task.execute(new String[]{title});
        } else {
            SharedPreferences prefs = activity.getSharedPreferences("planet", MainActivity.MODE_PRIVATE);
            prefs.edit().putString("lid", "").commit();
            prefs.edit().putString("lpw", "").commit();

            Toast.makeText(activity.getApplicationContext(), "network error", Toast.LENGTH_SHORT).show();
            activity.slideOutShareLeft();

        }
    }
}

/*
 * Handles the reply to the new-user request from ShareClickListener. On success it stores the
 * returned id and pw as "lid" and "lpw" in the "planet" preferences and continues with
 * checkUserStatus. Otherwise it shows a network-error toast and slides the share panel out.
 */
package net.mivavik.planet;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements PostCallback {
    final ShareClickListener listener;

    RegisterCallback(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String result) {
        try {
            // An empty reply and any JSON failure, such as a missing "id" or "pw", both end in the
            // toast and slideOutShareLeft.
            if (result.equals("")) {
                Toast.makeText(this.listener.activity.getApplicationContext(),
                        "network error", Toast.LENGTH_SHORT).show();
                this.listener.activity.slideOutShareLeft();
                return;
            }
            JSONObject jsonResult = new JSONObject(result);
            SharedPreferences preferences = this.listener.activity.getSharedPreferences(
                    "planet", MainActivity.MODE_PRIVATE);
            // Each value is committed on its own, so if "pw" is missing, "lid" is already saved
            // when the exception is thrown.
            preferences.edit().putString("lid", jsonResult.getString("id")).commit();
            preferences.edit().putString("lpw", jsonResult.getString("pw")).commit();
            this.listener.activity.checkUserStatus();
        } catch (JSONException e) {
            Toast.makeText(this.listener.activity.getApplicationContext(), "network error",
                    Toast.LENGTH_SHORT).show();
            this.listener.activity.slideOutShareLeft();
        }
    }

    @Override
    public void onDone() {
    }
}

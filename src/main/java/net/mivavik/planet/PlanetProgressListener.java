/*
 * Logs each value the listener reports and sets it as the strength of the planet view in the
 * planet page.
 */
package net.mivavik.planet;

import android.util.Log;

class PlanetProgressListener extends OnSizeChangeListener {
    final MainActivity activity;

    PlanetProgressListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onValueChanged(int value) {
        Log.e("percent", Integer.toString(value));
        ((PlanetView) activity.planetView.findViewById(R.id.planet)).setStrength(value);
    }
}

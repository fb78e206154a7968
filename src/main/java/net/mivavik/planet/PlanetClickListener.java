/*
 * On a click, finds the planet view inside the activity's planet page and toggles its mode.
 */
package net.mivavik.planet;

import android.view.View;

class PlanetClickListener implements View.OnClickListener {
    final MainActivity activity;

    PlanetClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        ((PlanetView) activity.planetView.findViewById(R.id.planet)).toggleMode();
    }

}

/*
 * After the inherited callback runs, asks the owning activity to load another ad.
 */
package net.mivavik.planet;

class AdClosedListener extends com.google.android.gms.ads.a_2 {
    final MainActivity activity;

    AdClosedListener(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void c() {
        super.c();
        activity.loadAd();
    }
}

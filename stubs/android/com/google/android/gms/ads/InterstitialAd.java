package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial: loadAd readies one, a() says whether one is ready,
 * and show() uses it up and tells the listener that it closed. Nothing is fetched or drawn.
 */
public class InterstitialAd {
  private boolean ready = false;
  private a_2 listener;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(a_2 listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    // Ready at once here; the real InterstitialAd loads over the network first.
    ready = true;
  }

  public boolean a() {
    return ready;
  }

  public void show() {
    if (!ready) {
      return;
    }
    ready = false;
    if (listener != null) {
      listener.c();
    }
  }
}

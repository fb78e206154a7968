package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener; c() is told that an interstitial closed.
 */
public class a_2 {
  public void c() {
  }
}

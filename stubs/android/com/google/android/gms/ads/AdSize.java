package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes; only the one the app names.
 */
public class AdSize {
  /**
   * Carries no width or height, unlike the real AdSize's sizes.
   */
  public static final AdSize g = new AdSize();
}

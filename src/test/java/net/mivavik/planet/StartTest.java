/*
 * Checks the home page straight after launch. Every home button must be shown with a bitmap, an
 * AdView must sit in the ad layout, storage write permission must be requested, and the
 * interstitial ad must be set up.
 */
package net.mivavik.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void homePageShowsItsButtonsAndAsksForStorage() throws Exception {
    MainActivity activity = AppHost.launch();

    // Each of these views must be shown and hold a BitmapDrawable with a bitmap, or the cast or
    // the assertion fails.
    for (int id : new int[] {R.id.header_btn, R.id.our, R.id.logo_img, R.id.tab_pict,
        R.id.tab_camera, R.id.tab_youtube}) {
      ImageView view = activity.homeView.findViewById(id);
      assertTrue(view.isShown());
      assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
    assertTrue(((LinearLayout) activity.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
    // WRITE_EXTERNAL_STORAGE must be the first permission in the last request.
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
    assertTrue(ad.a());
  }
}

/*
 * Tests the crop box drag rules and the slider's range on pages built by PictureJobsTest.
 * dragged() replays a touch path, draws the view once and reads getTrimData as left, top, width
 * and height in image-area pixels, which is 10, 10, 300, 220 for the starting box.
 * trimmedAfterMovingTo presses trim_ok without that draw and reads the cropped bitmap.
 */
package net.mivavik.planet;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the trim and planet pages rest on. On the trim page the 800x600 picture fills a
 * 320x240 image area (scale 0.4), 37px down in a 320x314 CropView; density is 0.5, so the crop
 * box starts 10px in from each side: centre 160,157, size 300x220.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimRulesTest {

  private static List<?> dragged(CropView crop, float[][] path) {
    PictureJobsTest.touch(crop, MotionEvent.ACTION_DOWN, path[0][0], path[0][1]);
    for (int i = 1; i < path.length; i++) {
      PictureJobsTest.touch(crop, MotionEvent.ACTION_MOVE, path[i][0], path[i][1]);
    }
    PictureJobsTest.touch(crop, MotionEvent.ACTION_UP, path[path.length - 1][0],
        path[path.length - 1][1]);
    // Drawing before the read makes the result what a redraw leaves, whereas trimmedAfterMovingTo
    // reads with no draw.
    crop.draw(new Canvas(Bitmap.createBitmap(320, 314, Bitmap.Config.ARGB_8888)));
    return crop.getTrimData();
  }

  @Test
  public void dragInsideMovesTheBoxAndKeepsItOnThePicture() throws Exception {
    CropView crop = PictureJobsTest.trimPage().cropView;
    assertEquals(Arrays.asList(10, 10, 300, 220), crop.getTrimData());

    // A move of −30,+10 from the centre puts left at −20, held at 0, and top at 20.
    assertEquals(Arrays.asList(0, 20, 300, 220),
        dragged(crop, new float[][] {{160, 157}, {130, 167}}));
    // Far outside the box and its edges no drag starts.
    assertEquals(Arrays.asList(0, 20, 300, 220),
        dragged(crop, new float[][] {{5, 5}, {100, 100}}));
  }

  @Test
  public void dragNearAnEdgeResizesWithinTheLimits() throws Exception {
    CropView crop = PictureJobsTest.trimPage().cropView;
    // Right edge: at most 5% a move, and no wider than the picture.
    assertEquals(Arrays.asList(0, 10, 320, 220),
        dragged(crop, new float[][] {{315, 157}, {400, 157}, {500, 157}}));
    // Top edge: grows by 5% (of float 1.05, so 220 becomes 230).
    assertEquals(Arrays.asList(0, 5, 320, 230),
        dragged(crop, new float[][] {{160, 42}, {160, 0}}));

    float[][] inward = new float[41][];
    for (int i = 0; i < inward.length; i++) {
      // x starts at 325, just past the right edge at 320, and closes in on 160 by factors of 0.9;
      // 165 × 0.9^40 is about 2.4.
      inward[i] = new float[] {160 + 165 * (float) Math.pow(0.9, i), 157};
    }
    // Shrinking stops at 100dp.
    assertEquals(50, dragged(crop, inward).get(2));
  }

  /** The crop box's centre dragged to x,y, then trim_ok at once, before any redraw. */
  private static Bitmap trimmedAfterMovingTo(float x, float y) throws Exception {
    MainActivity activity = PictureJobsTest.trimPage();
    PictureJobsTest.touch(activity.cropView, MotionEvent.ACTION_DOWN, 160, 157);
    PictureJobsTest.touch(activity.cropView, MotionEvent.ACTION_MOVE, x, y);
    activity.trimView.findViewById(R.id.trim_ok).performClick();
    return activity.bitmap;
  }

  @Test
  public void trimOkKeepsTheCropInsideThePicture() throws Exception {
    // A move of +50,+50 sets left and top to 60, so the box is cut at the right and bottom: 320 −
    // 60 = 260px gives 650 and 240 − 60 = 180px gives 450.
    Bitmap pastRightAndBottom = trimmedAfterMovingTo(210, 207);
    assertEquals(650, pastRightAndBottom.getWidth());
    assertEquals(450, pastRightAndBottom.getHeight());

    Bitmap pastLeftAndTop = trimmedAfterMovingTo(60, 57);
    // A move of −100,−100 keeps the full 300x220 box, that is 750x550, so overflow at the left and
    // top is pulled back onto the picture rather than cut.
    assertEquals(750, pastLeftAndTop.getWidth());
    assertEquals(550, pastLeftAndTop.getHeight());
  }

  @Test
  public void sliderClampsToItsTrackFromOneToAHundred() throws Exception {
    MainActivity activity = PictureJobsTest.planetPage();
    PlanetView planet = activity.planetView.findViewById(R.id.planet);
    View slider = ((LinearLayout) activity.planetView.findViewById(R.id.bar)).getChildAt(0);

    PictureJobsTest.touch(slider, MotionEvent.ACTION_DOWN, 2, 20);
    // A press at x=2, at the start of the track, gives 1.
    assertEquals(1, planet.strength);
    PictureJobsTest.touch(slider, MotionEvent.ACTION_MOVE, 300, 20);
    // A move to x=300, past the end of the track, gives 100.
    assertEquals(100, planet.strength);
  }
}

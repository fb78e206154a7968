/*
 * Static values shared by the views and the image loader; they stay zero or null until code
 * elsewhere assigns them.
 */
package net.mivavik.planet;

import android.content.res.AssetManager;
import android.graphics.Matrix;

public class AppGlobals {
  public static AssetManager assets;
  public static int screenHeight = 0;
  public static int screenWidth = 0;
  public static float density = 0;
  public static Matrix scaleMatrix = null;
}

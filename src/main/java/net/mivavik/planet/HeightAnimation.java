/*
 * Animates a view's layout height linearly between two values by rewriting its layout params each
 * frame.
 */
package net.mivavik.planet;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    int startHeight;
    int endHeight;
    View view;

    public HeightAnimation(View v, int start, int end) {
        view = v;
        endHeight = end;
        startHeight = start;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Start 0, end 200 at time 0.25 gives 50.
        int height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // The view must already have a parent, whose current width replaces the given parent
        // width.
        super.initialize(width, height, ((View) view.getParent()).getWidth(), parentHeight);

    }


    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

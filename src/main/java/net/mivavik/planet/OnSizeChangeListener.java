/*
 * No-op base listener; SizeSliderView calls onValueChanged with a value from 1 to 100.
 */
package net.mivavik.planet;

public class OnSizeChangeListener {
  public void onValueChanged(int size) {}
}

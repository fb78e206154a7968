/*
 * One posted row: the saved file name, the remote post id and the local row id.
 */
package net.mivavik.planet;

public class PostedItem {
  public String path;
  public int postId;
  public int itemId;
}

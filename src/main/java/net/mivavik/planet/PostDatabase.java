/*
 * Keeps the list of published posts in a SQLite file, posted.db, in the app's data directory. Each
 * method opens the database by path and closes it before returning. deletePost and insertPost then
 * reload the whole table through loadPosts and return it.
 */
package net.mivavik.planet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PostDatabase {

  /**
   * Returns all rows reloaded after the delete.
   */
  public static ArrayList deletePost(Context context, Integer itemId) {
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
            "/data/data/" + context.getPackageName() + "/posted.db", null);
    // Deleting an id that has no row removes nothing and still returns the reloaded list; a null
    // itemId fails when it is unboxed.
    db.delete("posted", "_id=?", new String[]{ Integer.toString(itemId) });
    db.close();
    return loadPosts(context);
  }

  public static ArrayList insertPost(Context context, PostedItem item) {
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
            "/data/data/" + context.getPackageName() + "/posted.db", null);
    // _id is left out so that AUTOINCREMENT assigns it.
    ContentValues values = new ContentValues();
    values.put("postid", item.postId);
    values.put("path", item.path);
    db.insert("posted", null, values);
    db.close();
    return loadPosts(context);
  }

  public static void createTable(Context context) {
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
            "/data/data/" + context.getPackageName() + "/posted.db", null);
    // IF NOT EXISTS lets callers run this before each insert without an error.
    String sql = "CREATE TABLE IF NOT EXISTS posted(_id INTEGER PRIMARY KEY AUTOINCREMENT";
    sql += " , path TEXT";
    sql += " , postid INTEGER";
    sql += ")";

    db.execSQL(sql);
    db.close();
  }

  public static ArrayList loadPosts(Context context) {
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
            "/data/data/" + context.getPackageName() + "/posted.db", null);
    // Rows come back newest first, by descending _id; an empty table gives an empty list.
    Cursor cursor = db.query("posted", null, null, null, null, null,
            "_id desc");
    ArrayList arrayList = new ArrayList();

    while (cursor.moveToNext()) {
      PostedItem item = new PostedItem();
      int indexPath = cursor.getColumnIndex("path");
      item.path = cursor.getString(indexPath);
      int indexPostId= cursor.getColumnIndex("postid");
      item.postId = cursor.getInt(indexPostId);
      int indexItemId= cursor.getColumnIndex("_id");
      item.itemId = cursor.getInt(indexItemId);
      arrayList.add(item);
    }
    cursor.close();
    db.close();
    
    return arrayList;
  }
}

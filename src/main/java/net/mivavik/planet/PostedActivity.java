/*
 * Lists the stored posts and handles deleting one. onCreate loads posts from PostDatabase into a
 * PostedListAdapter and wires the click listeners on the list and title. showDeleteDialog slides a
 * confirmation panel over the container and hideDeleteDialog slides it away; dispatchKeyEvent
 * sends the back key through that panel. deletePost sends the XML-RPC delete for postId with the
 * stored credentials.
 */
package net.mivavik.planet;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

import java.util.List;

public class PostedActivity extends Activity {

	Handler handler = new Handler();
	List items;
	View deleteView;
	int selectedItemId = 0;

	int postId = 0;
	String selectedPath = "";

	Boolean deleteShown = false;
	Boolean animating = false;

	/**
	 * Calls blogger.deletePost with postId as a string, the "lid" and "lpw" values from the
	 * "planet" preferences (empty when unsaved) and true last. Returns true only when the
	 * response's string form equals "true"; any other reply or an XMLRPCException gives false.
	 */
	final Boolean deletePost(XMLRPCClient blogger) {
		Object[] params = new Object[5];
		SharedPreferences preferences = getSharedPreferences("planet",
				MODE_PRIVATE);
		params[0] = "";
		params[1] = Integer.toString(postId);
		params[2] = preferences.getString("lid", "");
		params[3] = preferences.getString("lpw", "");
		params[4] = true;
		try {
			if (blogger.call("blogger.deletePost", params).toString().equals("true"))
				return true;
		} catch (XMLRPCException e) {
		}

		return false;
	}

	/**
	 * Each call inflates a fresh panel into deleteView; deleteShown is set first, so the back key
	 * is routed to hideDeleteDialog from then on.
	 */
	final void showDeleteDialog() {
		deleteShown = true;

		LayoutInflater inflater = getLayoutInflater();
		deleteView = inflater.inflate(R.layout.page_delete, null);
		deleteView.setClickable(true);

		Bitmap bitmap = ImageUtils.loadAssetWithConfig(getApplicationContext(),
				"icon_delete.png", Bitmap.Config.ARGB_4444);
		((ImageView) deleteView.findViewById(R.id.deleteicon))
				.setImageBitmap(bitmap);
		// Each image view is sized to its bitmap's pixel dimensions, so the assets show at native
		// size.
		deleteView.findViewById(R.id.deleteicon)
				.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap
						.getHeight()));

		Bitmap deleteTitleBitmap = ImageUtils.loadAssetWithConfig(
				getApplicationContext(), "delete.png",
				Bitmap.Config.ARGB_4444);
		((ImageView) deleteView.findViewById(R.id.deletedone))
				.setImageBitmap(deleteTitleBitmap);
		deleteView.findViewById(R.id.deletedone)
				.setLayoutParams(new LinearLayout.LayoutParams(deleteTitleBitmap.getWidth(),
						deleteTitleBitmap.getHeight()));

		Bitmap deleteCancelBitmap = ImageUtils.loadAssetWithConfig(
				getApplicationContext(), "cancel.png", Bitmap.Config.ARGB_4444);
		((ImageView) deleteView.findViewById(R.id.deletecancel))
				.setImageBitmap(deleteCancelBitmap);
		deleteView.findViewById(R.id.deletecancel)
				.setLayoutParams(new LinearLayout.LayoutParams(deleteCancelBitmap.getWidth(),
						deleteCancelBitmap.getHeight()));

		// The 10 dp top padding comes to 15 px at density 1.5.
		deleteView.findViewById(R.id.deletedone).setPadding(0,
				(int) (10 * AppGlobals.density), 0, 0);
		deleteView.findViewById(R.id.deletedone)
				.setOnClickListener(new DeleteClickListener(this));

		deleteView.findViewById(R.id.deletecancel).setPadding(0,
				(int) (10 * AppGlobals.density), 0, 0);
		deleteView.findViewById(R.id.deletecancel)
				.setOnClickListener(new BackClickListener(this));

		// Starts one screen width to the right and ends at the panel's laid-out position over 200
		// ms; fillAfter holds the end state. setAnimation runs it when the newly added view is
		// first drawn.
		TranslateAnimation slide = new TranslateAnimation(AppGlobals.screenWidth, 0, 0, 0);
		slide.setDuration(200);
		slide.setFillAfter(true);
		deleteView.setPadding(0, 0, 0, 0);
		deleteView.setAnimation(slide);

		((FrameLayout) findViewById(R.id.container)).addView(deleteView);

	}

	final void hideDeleteDialog() {
		// Does nothing unless the panel is shown, so repeated back presses start only one
		// slide-out.
		if (deleteShown) {
			deleteShown = false;

			// Slides the panel one screen width to the left, and fillAfter keeps it off-screen
			// once the animation ends. AnimationEndListener is notified at the end.
			TranslateAnimation slide = new TranslateAnimation(0,
					-AppGlobals.screenWidth, 0, 0);
			slide.setDuration(200);
			slide.setFillAfter(true);
			deleteView.setPadding(0, 0, 0, 0);
			slide.setAnimationListener(new AnimationEndListener(this));
			deleteView.startAnimation(slide);
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res;

		// A back key-down returns false without reaching super while animating or while the panel
		// is shown, so it never finishes the activity then; in the second case it also hides the
		// panel. All other events get the default handling.
		if (animating && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			res = false;
		else if (deleteShown && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			hideDeleteDialog();
			res = false;
		} else
			res = super.dispatchKeyEvent(event);
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posted);

		System.gc();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		AdView adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.g);
		((LinearLayout) findViewById(R.id.ad)).addView(adView);
		adView.setLayoutParams(lp);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Bitmap bitmap = ImageUtils.loadAssetWithConfig(getApplicationContext(),
				"todelete.png", Bitmap.Config.ARGB_4444);
		((ImageView) findViewById(R.id.library_title)).setImageBitmap(bitmap);
		findViewById(R.id.library_title)
				.setOnClickListener(new PostedViewClickListener(this));

		PostDatabase.createTable(getApplicationContext());
		items = PostDatabase.loadPosts(getApplicationContext());

		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new PostedListAdapter(getApplicationContext(),
				items));
		listView.setOnItemClickListener(new PostedItemClickListener(this));
		listView.setOnItemLongClickListener(new PostedItemLongClickListener(this));
	}
}

/*
 * Loads an image feed and shows it as a carousel. onCreate adds the ad banner and logo button,
 * puts up a cancelable progress dialog and starts a JsonTask. The JsonTask's BoardFeedCallback
 * later dismisses that dialog and passes the collected URLs to showBoards. urlPattern and
 * findMatches are static so the callback can pull links out of the feed items.
 */
package net.mivavik.planet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class BoardActivity extends Activity {
	static final Pattern urlPattern = Pattern
			.compile(
					"(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+",
					Pattern.CASE_INSENSITIVE);

	/**
	 * Set in onCreate before the feed request starts, so the callback always finds a dialog to
	 * dismiss.
	 */
	ProgressDialog progressDialog;

	/**
	 * Adds one square carousel 640 dp on a side, e.g. 1280 px at density 2; each call appends
	 * another to the main layout.
	 */
	final void showBoards(ArrayList imageUrls) {
		PlanetCarouselView carouselView = new PlanetCarouselView(
				getApplicationContext(), imageUrls);
		carouselView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (640 * AppGlobals.density), (int) (640 * AppGlobals.density)));
		((LinearLayout) findViewById(R.id.main)).addView(carouselView);
	}

	/**
	 * Returns every non-overlapping match in input order, or an empty array when nothing matches.
	 */
	public static String[] findMatches(Pattern pattern, String input) {
		List list = new ArrayList();
		Matcher m = pattern.matcher(input);
		while (m.find()) {
			list.add(m.group());
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board);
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
				"logo.png", Bitmap.Config.ARGB_4444);
		((ImageView) findViewById(R.id.library_btn)).setImageBitmap(bitmap);
		findViewById(R.id.library_btn).setOnClickListener(new LibraryClickListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("LOADING");
		progressDialog.setCancelable(true);
		progressDialog.show();

		JsonTask jsonTask = new JsonTask();
		jsonTask.setCallback(new BoardFeedCallback(this));
		jsonTask.execute("http://service.example/feed/json");
	}

}

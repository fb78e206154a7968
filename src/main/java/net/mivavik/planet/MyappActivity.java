/*
 * Shows a web page inside the board layout. onCreate adds the ad banner and logo in the same way
 * as BoardActivity. It then configures a WebView that uses BrowserWebViewClient and a plain
 * WebChromeClient, loads the page and appends the view to the main layout.
 */
package net.mivavik.planet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.regex.Pattern;

public class MyappActivity extends Activity {
	private static final Pattern urlPattern = Pattern
			.compile(
					"(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+",
					Pattern.CASE_INSENSITIVE);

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

		final WebView browser = new WebView(this);
		browser.setWebViewClient(new BrowserWebViewClient(this));
		browser.setWebChromeClient(new WebChromeClient());

		browser.setVerticalScrollbarOverlay(true);

		// With the application cache off and LOAD_NO_CACHE set, every load fetches the page from
		// the network instead of reusing a stored copy.
		browser.getSettings().setAppCacheEnabled(false);
		browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		browser.getSettings().setBuiltInZoomControls(false);
		browser.getSettings().setDomStorageEnabled(true);
		// With wide viewport and overview mode, the page is laid out at its declared width and
		// then zoomed out to fit the screen width.
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setPluginState(WebSettings.PluginState.ON);
		// DOM storage and JavaScript are both on, so scripted pages can run and keep local
		// storage.
		browser.getSettings().setJavaScriptEnabled(true);

		browser.loadUrl("http://links.example/link.html");

		((LinearLayout) this.findViewById(R.id.main)).addView(browser);
	}

}

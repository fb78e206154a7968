/*
 * Every URL the web view is about to load is handed to an ACTION_VIEW intent started from the
 * activity, so links never open inside the page.
 */
package net.mivavik.planet;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link tapped in the links page opens outside the app.
 */
class BrowserWebViewClient extends WebViewClient {
  final MyappActivity activity;

  BrowserWebViewClient(MyappActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    // Returning true tells the WebView the load has been handled, so it stays on the page it
    // already shows.
    return true;
  }
}

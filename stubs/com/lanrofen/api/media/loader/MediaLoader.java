// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api.media.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrofen.api.AdsScreen;

/**
 * Serves the media URL that the setting "media_url" in the preferences file "lanrofen_ads" names;
 * with no setting there is no URL. The WebView it makes reports its page events to the screen's
 * ad listener.
 */
public class MediaLoader {
  public static final String PREFS = "lanrofen_ads";
  public static final String URL_KEY = "media_url";

  public static MediaContent load(final AdsScreen screen, int mediaType) {
    MediaContent content = new MediaContent();
    content.url = screen.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(URL_KEY, null);
    content.mediaType = mediaType;
    content.webView = new WebView(screen);
    content.webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        screen.getAdListener().pageStarted();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        screen.getAdListener().pageFinished();
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame())
          screen.getAdListener().loadError();
      }

      // A link the user taps leaves the ad; a page that moves on by itself stays in the WebView.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (!request.hasGesture())
          return false;
        screen.getAdListener().linkTapped(request.getUrl().toString());
        return true;
      }
    });
    return content;
  }
}

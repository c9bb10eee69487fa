// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api.media.loader;

import android.webkit.WebView;

/** One piece of media: its URL, its type and the WebView that is to show it. */
public class MediaContent {
  public String url;
  public int mediaType;
  public WebView webView;
}

/*
 * Robolectric tests that drive AdsScreen through the WebView it shows and that view's
 * WebViewClient, calling the client's callbacks directly instead of loading real pages. The page
 * address goes into MediaLoader's preferences before each start, and the main looper's clock is
 * advanced to test the screen's timeout. The checks cover loading, timing out, page-finished, load
 * errors, tapped links and the back key.
 */
package com.lanrofen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lanrofen.api.media.loader.MediaLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsScreenTest {
  private static final String PAGE = "http://localhost:8080/ad.html";

  /**
   * A null url writes nothing, so the screen starts with no address saved; setup runs the activity
   * through create, start and resume.
   */
  private static AdsScreen start(String url) {
    Context app = RuntimeEnvironment.getApplication();
    if (url != null)
      app.getSharedPreferences(MediaLoader.PREFS, Context.MODE_PRIVATE).edit().putString(MediaLoader.URL_KEY, url).commit();
    return Robolectric.buildActivity(AdsScreen.class, new Intent(app, AdsScreen.class).putExtra("mediatype", 1)).setup().get();
  }

  /**
   * Reaches the WebView as the first child of the first child of the content frame, so it depends
   * on AdsScreen's view nesting.
   */
  private static WebView webView(AdsScreen screen) {
    return (WebView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
  }

  /** A request as the WebView makes it for a link the user tapped. */
  private static WebResourceRequest tapped(final String url) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }

  @Test
  public void showsTheConfiguredPageAndClosesWhenItTimesOut() {
    AdsScreen screen = start(PAGE);
    assertEquals(PAGE, shadowOf(webView(screen)).getLastLoadedUrl());
    // Advancing 19 seconds and then 2 more pins the timeout between 19 and 21 seconds after start.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
    assertFalse(screen.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void aFinishedPageCancelsTheTimeoutAndATappedLinkIsAuditedAndOpened() {
    AdsScreen screen = start(PAGE);
    WebView view = webView(screen);
    shadowOf(view).getWebViewClient().onPageFinished(view, PAGE);
    assertFalse(screen.progressDialog.isShowing());
    // 30 seconds is past that timeout, so the screen staying open shows that onPageFinished
    // cancelled it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertFalse(screen.isFinishing());
    assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, tapped("http://localhost:8080/offer")));
    assertEquals("http://localhost:8080/offer", shadowOf(screen).getNextStartedActivity().getDataString());
    // Checks the first EventReporter log entry, which must carry the link and the screen's audit
    // token.
    assertTrue(ShadowLog.getLogsForTag("EventReporter").get(0).msg.contains("click http://localhost:8080/offer token=" + screen.getAuditToken()));
  }

  @Test
  public void closesAtOnceWithoutAUrlOrOnALoadError() {
    assertTrue(start(null).isFinishing());
    AdsScreen screen = start(PAGE);
    WebView view = webView(screen);
    // The tapped helper doubles as the failing request, with a null error.
    shadowOf(view).getWebViewClient().onReceivedError(view, tapped(PAGE), null);
    assertTrue(screen.isFinishing());
  }

  @Test
  public void backClosesWhenThePageBeforeIsLocalAndStepsBackOtherwise() {
    AdsScreen screen = start(PAGE);
    WebView view = webView(screen);
    shadowOf(view).pushEntryToHistory("http://example.com/first");
    shadowOf(view).pushEntryToHistory("http://example.com/second");
    // The entry before the current one is first, not the configured page, so back calls goBack
    // once and leaves the screen open.
    screen.onBackPressed();
    assertEquals(1, shadowOf(view).getGoBackInvocations());
    assertFalse(screen.isFinishing());

    screen = start(PAGE);
    view = webView(screen);
    shadowOf(view).pushEntryToHistory(PAGE);
    shadowOf(view).pushEntryToHistory("http://example.com/next");
    // Here the entry before is PAGE, so back finishes the screen without calling goBack.
    screen.onBackPressed();
    assertEquals(0, shadowOf(view).getGoBackInvocations());
    assertTrue(screen.isFinishing());
  }
}

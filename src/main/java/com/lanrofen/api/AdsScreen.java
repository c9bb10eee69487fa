/*
 * Shows a media page in a WebView obtained from MediaLoader, with a progress dialog and a
 * 20-second timeout running while it loads. onCreate reads the "mediatype" extra, asks MediaLoader
 * for content, builds an audit token, wraps the WebView in a full-screen layout, loads the URL and
 * starts the timer; an empty URL closes the screen at once. startTimeout, cancelTimeout and
 * showProgress share one Handler and one TimeoutTask. Load completion, pause, stop and close all
 * cancel the timer and call stopTracking. Back presses walk the WebView history, and click audits
 * go to EventReporter tagged with the audit token.
 */
package com.lanrofen.api;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lanrofen.api.media.loader.MediaContent;
import com.lanrofen.api.media.loader.MediaLoader;
import com.lanrofen.core.device.DeviceInfo;
import com.lanrofen.core.logging.Logger;
import com.lanrofen.core.reporting.EventReporter;
import com.lanrofen.core.util.ActivityUtils;
import com.lanrofen.core.util.TokenUtils;

import java.util.Calendar;

public class AdsScreen extends AppwizScreen
  implements AdEventListener
{
  /**
   * Static, so it is shared by every instance; the shown code only ever clears it, through
   * clearSession.
   */
  private static AdSession sessionHandle = null;
  AdController adListener = new AdScreenBridge(this);
  /**
   * Stays empty unless onCreate receives content with a non-empty URL.
   */
  String auditToken = "";
  private LinearLayout container = null;
  boolean finishing = false;
  private Handler handler = new Handler();
  /**
   * Starts at 1 and is replaced by the loader's value in onCreate; a value of 0 makes a back press
   * close the screen without using history.
   */
  private int mediaType = 1;
  Runnable timeoutTask = new TimeoutTask(this);
  private WebView webView = null;

  public static void clearSession()
  {
    sessionHandle = null;
  }

  // Restarts the 20-second loading timeout
  private void startTimeout()
  {
    // Removing the pending post first keeps at most one timeout queued; without it, each restart
    // would add another 20-second callback.
    this.handler.removeCallbacks(this.timeoutTask);
    this.handler.postDelayed(this.timeoutTask, 20000L);
  }

  private void cancelTimeout()
  {
    this.handler.removeCallbacks(this.timeoutTask);
  }

  public final int setMediaType(int mediaType)
  {
    return this.mediaType = mediaType;
  }

  public final int getMediaType()
  {
    return this.mediaType;
  }

  public final String getAuditToken()
  {
    return this.auditToken;
  }

  public final AdController getAdListener()
  {
    return this.adListener;
  }

  protected final void openExternalUrl(String url)
  {
    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK lets the viewer open in its own task, apart from this screen's task.
    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    viewIntent.setData(Uri.parse(url));
    startActivity(viewIntent);
  }

  protected final void sendClickAudit(String url)
  {
    Logger.debug("Ads scrn", "=== SendClickAudit: " + url);
    // Sends category "media", the audit token, action "click", the URL and the current time in
    // milliseconds.
    EventReporter.getInstance(getApplicationContext()).report("media", this.auditToken, "click", url, Calendar.getInstance().getTimeInMillis());
  }

  public final void closeScreen()
  {
    try
    {
      // The timer is cancelled before finish() so it cannot fire while the screen is closing; any
      // exception is logged and not rethrown.
      cancelTimeout();
      stopTracking();
      if (this.webView != null)
        this.webView.stopLoading();
      finish();
    }
    catch (Exception e)
    {
      Logger.error("Ads scrn", e.getMessage(), e);
    }
  }

  @Override
  public final void onLoadFinished()
  {
    cancelTimeout();
    stopTracking();
  }

  @Override
  public final void closeAd()
  {
    closeScreen();
  }

  @Override
  public final void dismissAd()
  {
    closeScreen();
  }

  @Override
  public void onBackPressed()
  {
    try
    {
      cancelTimeout();
      // Type 0 skips history handling and closes directly.
      if (this.mediaType == 0)
      {
        closeScreen();
      }
      else if (this.webView.canGoBack())
      {
        WebBackForwardList history = this.webView.copyBackForwardList();
        // Index of the previous entry; for example, a current index of 2 gives 1.
        int index = history.getCurrentIndex() - 1;
        if (index >= 0)
        {
          WebHistoryItem item = history.getItemAtIndex(index);
          String url = item.getUrl();
          // If the previous page's URL contains "localhost", history is cleared and the screen
          // closes instead of navigating back to it.
          if (url.contains("localhost"))
          {
            this.webView.clearHistory();
            closeScreen();
          }
          else
          {
            this.webView.goBack();
            // Going back starts a new load, so the dialog is shown and the 20-second window
            // restarts.
            showProgress();
            startTimeout();
          }
        }
      }
      else
      {
        closeScreen();
      }
    }
    catch (Exception e)
    {
      Logger.error("Ads scrn", e.getMessage(), e);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      ActivityUtils.prepare(this);
      // Drops any timeout still queued on this handler before a new load begins.
      cancelTimeout();
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      // requestFeature has to run before setContentView, which comes later in this method.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
      showProgress();
      // When the key is absent, the type defaults to 1; null extras would throw and fall into the
      // outer catch, which closes the screen.
      int requestedType = getIntent().getExtras().getInt("mediatype", 1);

      MediaContent content = MediaLoader.load(this, requestedType);
      if (!TextUtils.isEmpty(content.url))
      {
        // Combines the device's primary id, a fresh seed and the secondary id.
        this.auditToken = TokenUtils.buildToken(DeviceInfo.getPrimaryId(this), TokenUtils.nextSeed(), DeviceInfo.getSecondaryId(this));

        // Failures while building the layout are only logged; execution still continues to load
        // the URL below.
        try
        {
            this.tracker = new AdTracker(this);
            new DeviceInfo(this);

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layout.setLayoutParams(layoutParams);

            this.webView = content.webView;
            // Width wraps the content and height fills the parent.
            LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webViewParams.setMargins(0, 0, 0, 0);
            this.webView.setLayoutParams(webViewParams);
            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            layout.addView(this.webView);

            this.container = layout;
            this.container.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            setContentView(this.container);
        }
        catch (Exception e)
        {
          Logger.warn("Ads scrn", "On device init", e);
        }

        // The loader's type replaces the default and governs back-press behavior.
        this.mediaType = content.mediaType;

        this.webView.loadUrl(content.url);
        // The timer starts only after loadUrl has been issued.
        startTimeout();
      }
      else
      {
        closeScreen();
      }

    }
    catch (Exception e)
    {
      Logger.error("Ads scrn", e.getMessage(), e);
      closeScreen();
    }
  }

  @Override
  protected void onDestroy()
  {
    try
    {
      // The WebView is detached from its parent before it is destroyed.
      if (this.container != null)
        this.container.removeView(this.webView);
      if (this.webView != null)
      {
        this.webView.removeAllViews();
        this.webView.destroy();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    cancelTimeout();
    stopTracking();
    super.onPause();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // Restores the WebView's back/forward history from the bundle that onSaveInstanceState filled.
    this.webView.restoreState(savedInstanceState);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    this.webView.saveState(outState);
  }

  @Override
  protected void onStop()
  {
    cancelTimeout();
    stopTracking();
    super.onStop();
  }

  public final void restartLoading(){
    showProgress();
    // showProgress already restarts the timer; calling startTimeout again resets it to a full 20
    // seconds from now and still leaves one post.
    startTimeout();
  }

  public final void closeLoadError(){
    Logger.error("Ads scrn", "onLoadError", null);
    closeScreen();
  }

  @Override
  public final void showProgress() {
    try {
      // The dialog is created once and reused on later calls; the timer is reset around each show.
      cancelTimeout();

      if(this.progressDialog == null){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
      }
      this.progressDialog.show();
      startTimeout();
    } catch (Exception e) {
        Log.e("Ads scrn", e.getMessage(), e);
    }
  }

}

// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base of the SDK's screens: holds the tracker of the shown ad and the loading dialog.
 */
public abstract class AppwizScreen extends Activity {
  protected AdTracker tracker;
  protected ProgressDialog progressDialog;

  /** Loading is over or given up: the tracker is let go and the loading dialog hidden. */
  protected void stopTracking() {
    tracker = null;
    if (progressDialog != null)
      progressDialog.dismiss();
  }

  public abstract void showProgress();
}

// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api;

import android.content.Context;

import com.lanrofen.core.logging.Logger;

/** Tracks the showing of one ad; here it only logs its start. */
public class AdTracker {
  public AdTracker(Context context) {
    Logger.debug("AdTracker", "tracking " + context.getClass().getSimpleName());
  }
}

// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.core.util;

import android.app.Activity;
import android.view.WindowManager;

/** Readies an ad screen: it covers the whole screen. */
public class ActivityUtils {
  public static void prepare(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
}

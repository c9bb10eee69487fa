// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.core.logging;

import android.util.Log;

/** The SDK's log, written to the Android log. */
public class Logger {
  public static void debug(String tag, String message) {
    Log.d(tag, String.valueOf(message));
  }

  public static void warn(String tag, String message, Throwable error) {
    Log.w(tag, String.valueOf(message), error);
  }

  public static void error(String tag, String message, Throwable error) {
    Log.e(tag, String.valueOf(message), error);
  }
}

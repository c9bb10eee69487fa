// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.core.reporting;

import android.content.Context;
import android.util.Log;

/** Records the audit events it is given in the log and sends them nowhere. */
public class EventReporter {
  private static EventReporter instance;

  public static synchronized EventReporter getInstance(Context context) {
    if (instance == null)
      instance = new EventReporter();
    return instance;
  }

  public void report(String category, String token, String action, String url, Long time) {
    Log.i("EventReporter", category + " " + action + " " + url + " token=" + token + " at " + time);
  }
}

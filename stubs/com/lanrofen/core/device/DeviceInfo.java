// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.core.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device's identifiers that go into an audit token. */
public class DeviceInfo {
  public DeviceInfo(Context context) {
  }

  public static String getPrimaryId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getSecondaryId(Context context) {
    return Build.MODEL;
  }
}

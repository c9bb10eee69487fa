// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api;

/** What a screen does when its ad finishes loading or is to be closed. */
public interface AdEventListener {
  void onLoadFinished();

  void closeAd();

  void dismissAd();
}

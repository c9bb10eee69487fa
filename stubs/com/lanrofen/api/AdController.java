// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api;

/** Receives the page events of the ad's WebView. */
public interface AdController {
  void pageStarted();

  void pageFinished();

  void loadError();

  void linkTapped(String url);
}

// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api;

/** Hands the WebView's page events on to the screen that shows it. */
public class AdScreenBridge implements AdController {
  private final AdsScreen screen;

  public AdScreenBridge(AdsScreen screen) {
    this.screen = screen;
  }

  public void pageStarted() {
    screen.restartLoading();
  }

  public void pageFinished() {
    screen.onLoadFinished();
  }

  public void loadError() {
    screen.closeLoadError();
  }

  public void linkTapped(String url) {
    screen.sendClickAudit(url);
    screen.openExternalUrl(url);
  }
}

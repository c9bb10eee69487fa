// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api;

/** A session with the ad server; AdsScreen only keeps a handle to one, which this build never opens. */
public class AdSession {
}

/* Stand-in for Google Mobile Ads, which can't be had here: only what MainActivity calls. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}

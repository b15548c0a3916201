/* Stand-in for Google Mobile Ads, which can't be had here: it serves no ad, so every load fails. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// This fails at once, inside loadAd, unlike the real ad, whose load completes later.
			listener.onAdFailedToLoad(3); // no fill
		}
	}

	public void show() {
	}
}

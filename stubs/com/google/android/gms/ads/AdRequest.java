/* Stand-in for Google Mobile Ads, which can't be had here: only what MainActivity calls. */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

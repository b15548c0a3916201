/*
 * Application subclass holding the interstitial ad unit id read by MainActivity.
 */
package com.fenronex.mosquito.repellent;

import android.app.Application;

public class AdNetwork extends Application {
	public static String admob_interstial_ad_unit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

}

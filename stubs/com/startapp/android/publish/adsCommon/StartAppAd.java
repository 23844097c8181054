// Stand-in for the StartApp ad SDK, which no registry here serves: the back hook shows no ad.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppAd {

	public static void onBackPressed(Activity activity) {
	}
}

// Stand-in for the Google Mobile Ads SDK's AdSize, which no registry here serves.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Carries no size in this stub, while the real AdSize.BANNER is 320x50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

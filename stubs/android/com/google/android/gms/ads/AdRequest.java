/*
 * Stand-in for a Google Mobile Ads request (not served).
 */
package com.google.android.gms.ads;

public class AdRequest {

	/**
	 * Has only build(), whereas the SDK's builder also takes test devices and keywords.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

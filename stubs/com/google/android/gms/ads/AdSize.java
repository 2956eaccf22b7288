// Stand-in for the Google Mobile Ads banner sizes: only the size that the app names.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

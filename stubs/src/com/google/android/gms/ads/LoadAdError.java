/* Stand-in for Google Mobile Ads: the error of a failed ad load. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}

/* Stand-in for Play Billing: the result of a billing call; the app reads nothing from it. */
package com.android.billingclient.api;

public class BillingResult {
}

/* Stand-in for Play Billing's client: there is no store here, so every purchase query answers
 * OK with no purchases (unpaid). */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;

public class BillingClient {
    public static final int OK = 0;

    public static BillingClient newClient(Context context) {
        return new BillingClient();
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(OK, new ArrayList<>());
    }
}

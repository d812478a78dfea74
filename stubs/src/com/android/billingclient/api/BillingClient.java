/* Stand-in for Play Billing's client: there is no store here, so every purchase query answers
 * OK with no purchases (unpaid). */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;

public class BillingClient {
    public interface SkuType {
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public BillingClient build() {
            return new BillingClient();
        }
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(), new ArrayList<>());
    }
}

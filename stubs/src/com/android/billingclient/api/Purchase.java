/* Stand-in for Play Billing: a purchase as the store reports it. c is the parsed original JSON,
 * b() the purchase token (minified names, as the app calls them). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.c = new JSONObject(originalJson);
    }

    public String b() {
        return c.optString("token", c.optString("purchaseToken"));
    }
}

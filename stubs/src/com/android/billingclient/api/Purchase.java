/* Stand-in for Play Billing: a purchase as the store reports it. c is the parsed original JSON (the
 * library's own obfuscated field, as the app reads it). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.c = new JSONObject(originalJson);
    }

    public String getPurchaseToken() {
        return c.optString("token", c.optString("purchaseToken"));
    }
}

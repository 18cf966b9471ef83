/*
 * Checks the GoogleCallBack codes Unity receives after ShowAd; codes() keeps each message's code
 * field in arrival order.
 */
package com.vellavik.extra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AdTest extends UnityCase {
    private List<String> codes() throws Exception {
        List<String> codes = new ArrayList<>();
        for (JSONObject params : received("GoogleCallBack")) codes.add(params.getString("code"));
        return codes;
    }

    @Test
    public void adIsLoadedShownRewardedAndDismissed() throws Exception {
        send("ShowAd", "{\"adId\":\"rewarded-1\"}");
        // With an adId four codes arrive in this order; without one, only code 1.
        assertEquals(List.of("0", "2", "5", "4"), codes());
    }

    @Test
    public void adWithoutIdFailsToLoad() throws Exception {
        send("ShowAd", "{}");
        assertEquals(List.of("1"), codes());
    }
}

// Stand-in for Pangrowth's AttributionClient (an ad-attribution service, not rebuilt here): logs the
// report it is handed instead of sending it.
package com.pangrowth.util;

import android.util.Log;

import com.pangrowth.exception.PangrowthException;

import java.io.IOException;

public class AttributionClient {
    public void sendAttributionData(AttributionData data, String secretId, String callbackUrl)
            throws PangrowthException, IOException {
        Log.i("AttributionClient", "sendAttributionData " + data + " to " + callbackUrl);
    }
}

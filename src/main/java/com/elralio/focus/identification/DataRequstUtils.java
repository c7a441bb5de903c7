/*
 * Assembles one relative request URL per call. The identity values and the uid are read afresh
 * each time, so a uid the analytics agent gets later is picked up.
 */
package com.elralio.focus.identification;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.id.AppId;

/**
 * Builds the path and query of requests to the update server.
 */
public class DataRequstUtils {

    /**
     * "/" + action, then the app's identity from AppId and the analytics uid (empty when the
     * agent has none), e.g. /adlist?aid=505&vid=2&cid=6003&uid=
     */
    public static String getRequestHeader(String action) {
        AppId appId = new AppId();
        String uid = ElralioAnalysisAgent.getUid();
        return "/" + action + "?aid=" + appId.APP_ID + "&vid=" + appId.VER_ID + "&cid="
                + appId.CHANNEL_ID + "&uid=" + (uid == null ? "" : uid);
    }
}

// Stand-in for the vendor's ElralioAnalysisAgent: only the members this app calls; nothing is sent.
package com.elralio.analysis.agent;

public class ElralioAnalysisAgent {

    /** No vendor uid is available, so callers fall back to ANDROID_ID. */
    public static String getUid() {
        return null;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}

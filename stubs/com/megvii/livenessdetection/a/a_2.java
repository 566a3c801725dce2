// Stand-in for the face liveness SDK's detection result (com.megvii.livenessdetection.a.a_2),
// which no registry serves. Own code written from its callers in this tree.
package com.megvii.livenessdetection.a;

import java.util.Map;

public class a_2 {
    /** Session id of the liveness check. */
    public final String a;
    /** Captured images by key ("image_best", "image_env", "image_action1"...), as JPEG bytes. */
    public final Map<String, byte[]> b;

    public a_2(String sessionId, Map<String, byte[]> images) {
        this.a = sessionId;
        this.b = images;
    }
}

// Stand-in for the face liveness SDK's detected face (com.megvii.livenessdetection.c), which no
// registry serves. Own code written from its callers in this tree.
package com.megvii.livenessdetection;

import android.graphics.RectF;

public class c {
    private final RectF rect;

    public c(RectF rect) {
        this.rect = rect;
    }

    /** The face box, each edge from 0 to 1 of the frame. */
    public RectF e() {
        return rect;
    }
}

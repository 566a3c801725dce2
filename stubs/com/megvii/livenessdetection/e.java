// Stand-in for the face liveness SDK's detection status (com.megvii.livenessdetection.e), which
// no registry serves. Own code written from its callers in this tree; the constant names are
// reported as events by name().
package com.megvii.livenessdetection;

public enum e {
    /** Still looking for a live face. */
    WAITING,
    /** Liveness passed; the result is ready. */
    DONE,
    /** Liveness failed; a new try is needed. */
    FAILED
}

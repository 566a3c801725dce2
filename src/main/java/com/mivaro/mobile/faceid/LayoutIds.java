/*
 * Fixed integer layout resource ids; MyHintDialog inflates hintDialogLayout and LoadingOverlay
 * inflates overlayLayout.
 */
package com.mivaro.mobile.faceid;

public final class LayoutIds {
    public static final int hintDialogLayout = 2130903175;
    public static final int overlayLayout = 2130903176;
    public static final int livenessLayout = 2130903219;
    public static final int idCardScanLayout= 2130903290;
}

package com.mivaro.mobile.faceid;

import com.mivaro.mobile.subook.R;

/**
 * View ids of the faceid dialogs and overlay.
 */
public final class ViewIds {
    public static final int contentView = R.id.faceid_content;
    public static final int leftButton = R.id.faceid_left_button;
    public static final int rightButton = R.id.faceid_right_button;
    public static final int titleView = R.id.faceid_title;
    public static final int overlay = R.id.faceid_overlay;
    public static final int surfaceView = R.id.faceid_surface;
    public static final int faceMask = R.id.faceid_face_mask;
    public static final int hintText = R.id.faceid_hint;
    public static final int cancelButton = R.id.faceid_cancel;
    public static final int shutterButton = R.id.faceid_shutter;
}

package com.mivaro.mobile.components;

import com.mivaro.mobile.subook.R;

/**
 * Pause and play icons that replace the platform media icons.
 */
final public class DrawableIds {

    public final static int pauseIcon = R.drawable.video_pause;
    public final static int playIcon = R.drawable.video_play;
}

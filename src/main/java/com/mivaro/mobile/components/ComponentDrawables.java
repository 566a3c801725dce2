package com.mivaro.mobile.components;

import com.mivaro.mobile.subook.R;

/**
 * Images of the pull header and its moving background.
 */
final public class ComponentDrawables {

    public final static int backgroundFirst = R.drawable.moving_background_first;
    public final static int backgroundSecond = R.drawable.moving_background_second;
    public final static int spinner = R.drawable.pull_loading_spinner;
}

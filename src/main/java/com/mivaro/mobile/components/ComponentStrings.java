package com.mivaro.mobile.components;

import com.mivaro.mobile.subook.R;

/**
 * Texts of the area picker and the pull header.
 */
final public class ComponentStrings {

    public final static int areaTitleDefault = R.string.area_title_default;
    public final static int areaTitleStore = R.string.area_title_store;
    public final static int please_select = R.string.please_select;
    public final static int select_store = R.string.select_store;
    public final static int loadingText = R.string.pull_loading;
}

package com.mivaro.mobile.ids;

/**
 * Holds a view id constant used by the component views.
 */
final public class ViewIds {

    public final static int viewId = 0x7f090010;
}

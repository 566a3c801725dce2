package com.mivaro.mobile.components.area;

/**
 * Marker interface with no methods.
 */
public interface AreaSelectionListener {
}

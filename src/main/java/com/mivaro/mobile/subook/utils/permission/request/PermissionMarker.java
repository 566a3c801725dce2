/*
 * Empty marker type. ActivityPermissionRequester skips its if-needed request when a marker exists.
 */
package com.mivaro.mobile.subook.utils.permission.request;

public interface PermissionMarker {
}

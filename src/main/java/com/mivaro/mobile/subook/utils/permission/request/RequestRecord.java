/*
 * Reports whether a permission request was already made. ActivityPermissionRequester checks this
 * before requesting again.
 */
package com.mivaro.mobile.subook.utils.permission.request;

public interface RequestRecord<T> {
    boolean isRequested();
}

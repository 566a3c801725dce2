/*
 * Adds to a requester the permission it asks for and its current request code.
 */
package com.mivaro.mobile.subook.utils.permission.request;

public interface PermissionInfo extends PermissionRequester {

    int getCurrentRequestCode();

    String getPermission();

}

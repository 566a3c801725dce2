/*
 * Returns the RequestRecord stored under a string key, such as an activity class name.
 */
package com.mivaro.mobile.subook.utils.permission.request;

public interface RecordProvider {
    RequestRecord getRecord(String permission);
}

/*
 * Stores the result callback and intent handler. Both setters return the requester so calls can be
 * chained.
 */
package com.mivaro.mobile.subook.utils.permission.request;

public interface RequestHost {
    PermissionRequester setIntentHandler(IntentHandler intentHandler);

    PermissionRequester setCallback(RequestCallback callback);

    RequestCallback getCallback();

    IntentHandler getIntentHandler();
}

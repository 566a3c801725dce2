package com.mivaro.mobile.epa.advancedauth.ui;

/**
 * Declares a host that supplies a token, accepts an error code and exposes a Volley request queue.
 */
public interface RequestHost {
    
    String getToken();
    
    void setErrorCode(int errorCode);
    
    com.android.volley.RequestQueue getRequestQueue();
}

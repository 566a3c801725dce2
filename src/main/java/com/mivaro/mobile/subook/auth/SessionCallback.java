/*
 * Callback contract for three session events: start, refresh and end.
 */
package com.mivaro.mobile.subook.auth;

public abstract interface SessionCallback
{
  public abstract void onSessionStart();
  
  public abstract void onSessionRefresh();
  
  public abstract void onSessionEnd();
}

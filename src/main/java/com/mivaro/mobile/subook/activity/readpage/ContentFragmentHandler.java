/*
 * Handler that receives catalog responses posted by the loader jobs and passes each one to the
 * fragment by message code: 0 for the previous page, 1 for the chapter page and 2 for the next
 * page.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.loader.ApiResponse;

final class ContentFragmentHandler extends Handler {
  ContentFragmentHandler(ContentFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void handleMessage(Message message) {
    ApiResponse response = (ApiResponse)message.obj;
    // A null response or an unknown code is dropped, so the fragment gets no callback.
    if (response != null) {
        switch (message.what) {
            default:
                break;
            case 2:
                fragment.onNextPageLoaded(response);
                break;
            case 1:
                fragment.onChapterPageLoaded(response);
                break;
            case 0:
                fragment.onPrevPageLoaded(response);
                break;
        }
    }
  }
  
  final ContentFragment fragment;
}

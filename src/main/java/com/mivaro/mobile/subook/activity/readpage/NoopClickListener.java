package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
  NoopClickListener(ContentFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {}
  
  final ContentFragment fragment;
}

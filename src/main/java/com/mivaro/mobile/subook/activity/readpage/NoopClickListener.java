/*
 * Two click listeners with empty onClick bodies. Each only keeps the fragment or controller view
 * passed to its constructor, and onClick never reads it.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
  NoopClickListener(ContentFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {}
  
  final ContentFragment fragment;

  /**
   * Nested variant bound to a ControllerView instead of a fragment.
   */
  static final class NoOpClickListener implements View.OnClickListener {

    final ControllerView controller;

    NoOpClickListener(ControllerView controller) {
      this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
    }
  }
}

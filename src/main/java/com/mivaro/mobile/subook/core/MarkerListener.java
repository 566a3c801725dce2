package com.mivaro.mobile.subook.core;

/**
 * Receives the marker whose enlarged tap area was hit.
 */
public interface MarkerListener {
	public void onMarkerClick(CommentMarker comment);
}

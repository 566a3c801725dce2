/*
 * Callback EpubBook passes to each chapter parser; onPageReady receives a page count.
 */
package com.mivaro.mobile.subook.core.epub;

public abstract interface PageListener {
	public abstract void onPageReady(int pageCount);
}

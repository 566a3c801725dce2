/*
 * A selection handle tied to its SelectionHandles set and flagged as either the start or the end.
 */
package com.mivaro.mobile.subook.core;

/**
 * 文本选择的拖动句柄
 * 
 */
public final class SelectHandle extends HandleBase {
	final SelectionHandles owner;
	public boolean isStart;

	public SelectHandle(SelectionHandles handleset) {
		super();
		owner = handleset;
	}
}

/*
 * Serializable wrapper around one string value, exposed through a single getter.
 */
package com.mivaro.mobile.subook.loader;

import java.io.Serializable;

public final class ValueHolder implements Serializable {
	
	private String value;

	public final String getValue() {
		return this.value;
	}
	
}

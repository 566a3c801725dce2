/*
 * Tracks which named items have been received. initFlags registers names as false, markReceived
 * sets a known name to true, and isComplete is true only when the map is non-empty and every value
 * is true.
 */
package com.mivaro.e.a.b.model;

import java.util.HashMap;
import java.util.Map;

public abstract class FlagTracker {
	protected Map<String, Boolean> flags;

	public FlagTracker() {
		this.flags = null;
		this.flags = new HashMap<String, Boolean>();
		// Runs inside the superclass constructor, before subclass fields are initialized.
		initFlags();
	}

	protected abstract void initFlags();

	public final boolean isComplete() {
		boolean flag;
		if (flags != null && flags.size() != 0) {
			flag = true;
			for (Boolean value : flags.values()) {
				boolean received = value;
				flag = flag && received;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public final boolean markReceived(String name) {
		boolean flag = false;
		if (flags.containsKey(name) && !flags.get(name)) {
			flag = true;
			flags.put(name, true);
		}
		return flag;
	}
}

package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class QueuedJsSender implements Runnable {
	final StatisticsService service;

	QueuedJsSender(StatisticsService service) {
		this.service = service;
	}

	public final void run() {
		// Comma-separated keys; each value holds "sys_data:...!@!jsError:...", sent through the
		// same uploader call as DNS data.
		String queueKeys[] = this.service.dataStore.getStoredString("sendQueueJs").split(",");
		String sentFlags[] = new String[queueKeys.length];
		for (int i = 0; i < queueKeys.length; i++) {
			String entry = this.service.dataStore.getStoredString(queueKeys[i]);
			if (entry == null || entry.equals("")) {
				sentFlags[i] = "true";
			} else {
				String parts[] = entry.split("!@!");
				if (parts.length != 2) {
					sentFlags[i] = "true";
					this.service.dataStore.remove(queueKeys[i]);
				} else {
					String sysData = parts[0];
					String jsError = parts[1];
					sysData = sysData.replace("sys_data:", "");
					jsError = jsError.replace("jsError:", "");
					if (this.service.dataUploader.postJsError(sysData, jsError, this.service.url)) {
						sentFlags[i] = "true";
						this.service.dataStore.remove(queueKeys[i]);
					} else {
						sentFlags[i] = "false";
					}
				}
			}
		}

		// Keys beyond the first snapshot were added during the run and are kept; earlier ones stay
		// only if their upload failed.
		String currentKeys[] = this.service.dataStore.getStoredString("sendQueueJs").split(",");
		ArrayList remainingKeys = new ArrayList();
		for (int j = 0; j < currentKeys.length; j++)
			if (j < sentFlags.length) {
				if (sentFlags[j].equals("false"))
					remainingKeys.add(currentKeys[j]);
			} else {
				remainingKeys.add(currentKeys[j]);
			}

		StringBuffer buffer = new StringBuffer(100);
		for (int k = 0; k < remainingKeys.size(); k++)
			buffer.append(",").append((String) remainingKeys.get(k));

		String joined = buffer.toString();
		// Drops the leading comma; with nothing left the queue is stored as an empty string.
		if (joined.length() != 0)
			joined = joined.substring(1);
		String queueKey = "sendQueueJs";
		this.service.dataStore.setString(queueKey, joined);
	}
}

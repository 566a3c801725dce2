package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class QueuedDnsSender implements Runnable {
	final StatisticsService service;

	QueuedDnsSender(StatisticsService service) {
		this.service = service;
	}

	public final void run() {
		// The queue value is a comma-separated list of store keys, each holding
		// "sys_data:...!@!dns_data:...".
		String[] queueKeys = this.service.dataStore.getStoredString("sendQueuedns").split(",");
		String[] sentFlags = new String[queueKeys.length];
		for (int i = 0; i < queueKeys.length; i++) {
			String entry = this.service.dataStore.getStoredString(queueKeys[i]);
			if ((entry != null) && (!entry.equals(""))) {
				String[] parts = entry.split("!@!");
				// Entries that do not split into exactly two parts can never be sent, so they are
				// dropped as if sent.
				if (parts.length != 2) {
					sentFlags[i] = "true";
					this.service.dataStore.remove(queueKeys[i]);
				} else {
					String sysData = parts[0];
					String dnsData = parts[1];
					sysData = sysData.replace("sys_data:", "");
					dnsData = dnsData.replace("dns_data:", "");
					if (this.service.dataUploader.postDnsHijack(sysData, dnsData, this.service.url)) {
						sentFlags[i] = "true";
						this.service.dataStore.remove(queueKeys[i]);
					} else {
						sentFlags[i] = "false";
					}
				}
			} else {
				sentFlags[i] = "true";
			}
		}

		// The list is reread because keys may have been appended while uploading; positions past
		// the first snapshot are kept unsent.
		String[] currentKeys = this.service.dataStore.getStoredString("sendQueuedns").split(",");
		ArrayList remainingKeys = new ArrayList();
		for (int i = 0; i < currentKeys.length; i++)
			if (i < sentFlags.length) {
				if (sentFlags[i]
						.equals("false")) {
					remainingKeys
							.add(currentKeys[i]);
				}
			} else
				remainingKeys.add(currentKeys[i]);
		StringBuffer buffer = new StringBuffer(
				100);
		for (int i = 0; i < remainingKeys.size(); i++)
			buffer.append(",").append(
					(String) remainingKeys.get(i));
		String newArrayStr = buffer
				.toString();
		// Removes the leading comma; an empty result saves an empty queue.
		if (newArrayStr.length() != 0)
			newArrayStr = newArrayStr.substring(1);
		String queueKey = "sendQueuedns";
		this.service.dataStore
				.setString(queueKey, newArrayStr);
	}
}

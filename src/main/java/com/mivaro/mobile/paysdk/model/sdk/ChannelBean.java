/*
 * Plain Serializable holder for one pay channel: name, balance, a restraint text, and the bound
 * card's type and last four digits. All of these are set through the single constructor or through
 * the setters.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import java.io.Serializable;

public class ChannelBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * These fields have package access, so code in the same package can read and write them
	 * without the accessors.
	 */
	String channelName;
	String channelBalance;
	boolean isDegug;
	/**
	 * The null initializer is always overwritten by the only constructor, so the field holds
	 * whatever value was passed, including null.
	 */
	String channelRestrain = null;
	String channelCardType;//绑定的卡类型
	String channelTail;//绑定卡后四位

	public ChannelBean(String channelName,String channelBalance,String channelRestrain
			,String channelCardType,String channelTail) {
		this.channelName = channelName;
		this.channelBalance = channelBalance;
		this.channelRestrain = channelRestrain;
		this.channelCardType = channelCardType;
		this.channelTail = channelTail;
	}

	public String getChannelBalance() {
		return channelBalance;
	}

	public String getChannelCardType() {
		return channelCardType;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelRestrain() {
		return channelRestrain;
	}

	public String getChannelTail() {
		return channelTail;
	}

	public void setChannelBalance(String channelBalance) {
		this.channelBalance = channelBalance;
	}

	public void setChannelCardType(String channelCardType) {
		this.channelCardType = channelCardType;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelRestrain(String channelRestrain) {
		this.channelRestrain = channelRestrain;
	}

	public void setChannelTail(String channelTail) {
		this.channelTail = channelTail;
	}
}

package com.mivaro.cloud.push.pushservice;

import java.util.List;

/**
 * 远程命令操作结果
 */
public class PushCommandMessage {
	/**
	 * The defaults apply until the setters run: resultCode 0 and an empty resultMsg.
	 */
	private String sdkChannel = "SUNING";

	private String command;

	private int resultCode = 0;

	private String resultMsg = "";

	private String category;

	private List<String> commandArguments;

	/**
	 * 获取推送渠道标识
	 * 
	 * @return 推送渠道标识
	 */
	public String getSdkChannel() {
		return sdkChannel;
	}

	public String getCommand() {
		return command;
	}

	/**
	 * 获取此次远程命令的结果码。
	 * 
	 * @return 结果码
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * 获取行为失败的原因。
	 * 
	 * @return 失败原因。
	 */
	public String getResultMsg() {
		return resultMsg;
	}

	public String getCategory() {
		return category;
	}

	public List<String> getCommandArguments() {
		return commandArguments;
	}

	/**
	 * @param sdkChannel the sdkChannel to set
	 */
	public void setSdkChannel(String sdkChannel) {
		this.sdkChannel = sdkChannel;
	}

	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * @param resultMsg the resultMsg to set
	 */
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @param commandArguments the commandArguments to set
	 */
	public void setCommandArguments(List<String> commandArguments) {
		this.commandArguments = commandArguments;
	}

	/**
	 * Returns null when there is no list or the index is past its end. The index must not be
	 * negative.
	 */
	public String getCommandArgs(int index) {
		if (commandArguments != null && commandArguments.size() > index) {
			return commandArguments.get(index);
		}
		return null;
	}

	public String getCommandFirstArg() {
		return getCommandArgs(0);
	}
	
	public String getCommandSecondArg() {
		return getCommandArgs(1);
	}

	@Override
	public String toString() {
		// 50 is only the starting capacity; the buffer grows as needed.
		StringBuffer buf = new StringBuffer(50);
		buf.append("sdkChannel={").append(sdkChannel).append("}, ");
		buf.append("command={").append(command).append("}, ");
		buf.append("resultCode={").append(resultCode).append("}, ");
		buf.append("resultMsg={").append(resultMsg).append("}, ");
		buf.append("category={").append(category).append("}, ");
		buf.append("commandArguments={").append(commandArguments).append("}");
		return buf.toString();
	}

}

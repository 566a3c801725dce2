package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Stand-in for Xiaomi push's command result (com.xiaomi.mipush.sdk.MiPushCommandMessage), which no
 * registry serves: the members the push module reads.
 */
public class MiPushCommandMessage {

    private String command;

    private List<String> commandArguments;

    private long resultCode;

    private String reason;

    private String category;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /** 0 on success. */
    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "command=" + command + ", resultCode=" + resultCode + ", reason=" + reason;
    }
}

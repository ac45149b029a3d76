// Stand-in for the Xiaomi push client SDK (com.xiaomi.mipush.sdk): the result of a push command
// (register, set-alias, ...), read from the extras of the broadcast that delivered it.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.List;

/**
 * Command result from the delivering Intent's extras: "command" (String), "command_arguments"
 * (String ArrayList) and "result_code" (long, 0 = success).
 */
public class MiPushCommandMessage {
    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;

    MiPushCommandMessage(Bundle extras) {
        command = extras.getString("command");
        commandArguments = extras.getStringArrayList("command_arguments");
        resultCode = extras.getLong("result_code");
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}

package com.ultron.rv3.root;

/**
 * Stand-in for the root SDK's shell: no root shell here, so a command gives no output.
 */
public final class ShellHelper {

    public static String execute(String command) {
        return null;
    }
}

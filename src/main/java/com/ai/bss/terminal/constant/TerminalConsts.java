package com.ai.bss.terminal.constant;

/**
 * Values of a terminal's state column.
 */
public class TerminalConsts {
    /**
     * Matched against the state column by countBySpecIdAndResourceStateViaSQL.
     */
    public static final String RESOURCE_STATUS_ONLIN = "ONLINE";
    public static final String RESOURCE_STATUS_OFFLINE = "OFFLINE";
}

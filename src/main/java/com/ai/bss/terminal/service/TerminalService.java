package com.ai.bss.terminal.service;

/**
 * Both counts query the terminal table again on every call.
 */
public interface TerminalService {
    /**
     * The number of all terminals.
     */
    public long countViaSQL();

    /**
     * The number of terminals in a state, of one spec, or of every spec when specId is null.
     */
    public int countBySpecIdAndResourceStateViaSQL(Long specId, String resourceState);
}

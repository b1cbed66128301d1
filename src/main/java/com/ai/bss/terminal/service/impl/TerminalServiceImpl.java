/*
 * Counts terminals with SQL through an injected JdbcTemplate.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.bss.terminal.service.TerminalService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class TerminalServiceImpl implements TerminalService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public long countViaSQL() {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM terminal", Long.class);
    }

    @Override
    public int countBySpecIdAndResourceStateViaSQL(Long specId, String resourceState) {
        // specId is bound twice: when it is null, '? IS NULL' is true and every spec counts; with
        // specId 2 only rows with spec_id 2 in the given state count.
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM terminal WHERE state = ? AND (? IS NULL OR spec_id = ?)",
                Integer.class, resourceState, specId, specId);
    }
}

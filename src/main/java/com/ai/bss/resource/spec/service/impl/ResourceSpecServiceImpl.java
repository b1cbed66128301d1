/*
 * Answers resource spec queries with plain SQL through one injected JdbcTemplate: the spec
 * listings return raw column maps ordered by id, and the two statistics queries map each row onto
 * a TrendsDto.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.bss.resource.spec.dto.TrendsDto;
import com.ai.bss.resource.spec.service.ResourceSpecService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ResourceSpecServiceImpl implements ResourceSpecService {

    /**
     * Shared across queries; it fills TrendsDto by column name (category_name, months, count) and
     * leaves months null where it is not selected.
     */
    private static final BeanPropertyRowMapper<TrendsDto> TRENDS_MAPPER = new BeanPropertyRowMapper<>(TrendsDto.class);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<Map<String, Object>> findAllResourceSpecViaSQL() {
        return jdbcTemplate.queryForList("SELECT * FROM resource_spec ORDER BY id");
    }

    @Override
    public List<Map<String, Object>> findAllResourceSpecByProtocolViaSQL(String protocol) {
        return jdbcTemplate.queryForList("SELECT * FROM resource_spec WHERE protocol = ? ORDER BY id", protocol);
    }

    @Override
    public List<TrendsDto> countByCategoryViaSql() {
        // COUNT(t.id) over a LEFT JOIN gives 0 for a category with no terminals, and specs sharing
        // a category merge, so 2 + 1 terminals in 'meters' give one row of 3.
        return jdbcTemplate.query("SELECT s.category_name, COUNT(t.id) AS count"
                + " FROM resource_spec s LEFT JOIN terminal t ON t.spec_id = s.id"
                + " GROUP BY s.category_name ORDER BY s.category_name", TRENDS_MAPPER);
    }

    @Override
    public List<TrendsDto> findAllResourceSpecOrderByCreateDateViaSQL() {
        // The window runs from the first day of the month eleven months back to the first day of
        // next month, twelve calendar months: a terminal from 11 months ago counts, one from 13
        // does not.
        return jdbcTemplate.query("SELECT s.category_name, DATE_FORMAT(t.create_date, '%Y-%m') AS months, COUNT(*) AS count"
                + " FROM terminal t JOIN resource_spec s ON t.spec_id = s.id"
                + " WHERE t.create_date >= DATE_FORMAT(CURDATE() - INTERVAL 11 MONTH, '%Y-%m-01')"
                + " AND t.create_date < DATE_FORMAT(CURDATE() + INTERVAL 1 MONTH, '%Y-%m-01')"
                + " GROUP BY s.category_name, months ORDER BY months, s.category_name", TRENDS_MAPPER);
    }
}

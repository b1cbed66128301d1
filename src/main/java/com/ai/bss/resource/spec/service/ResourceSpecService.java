package com.ai.bss.resource.spec.service;

import com.ai.bss.resource.spec.dto.TrendsDto;

import java.util.List;
import java.util.Map;

/**
 * Every list comes back in a fixed order (by id, category name or month), and the tests rely on
 * that order.
 */
public interface ResourceSpecService {
    /**
     * Every resource spec.
     */
    public List<Map<String, Object>> findAllResourceSpecViaSQL();

    /**
     * The resource specs of one protocol.
     */
    public List<Map<String, Object>> findAllResourceSpecByProtocolViaSQL(String protocol);

    /**
     * The number of terminals in each spec category.
     */
    public List<TrendsDto> countByCategoryViaSql();

    /**
     * The terminals added in each category and month (yyyy-MM), this month and the eleven before it,
     * ordered by month.
     */
    public List<TrendsDto> findAllResourceSpecOrderByCreateDateViaSQL();
}

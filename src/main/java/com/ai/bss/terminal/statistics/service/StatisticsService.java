/*
 * Declares the statistics operations that the controller relies on. rateOfOnlineAndOffline returns
 * a JSON string, trendsOfAddedTerminals returns chart data, and countByCategoryViaSql returns
 * category rows; the void methods return nothing to callers.
 */
package com.ai.bss.terminal.statistics.service;

import com.ai.bss.resource.spec.dto.TrendsDto;
import com.ai.bss.terminal.statistics.dto.TerminalCountDto;

import java.util.List;

public interface StatisticsService {
    public void countForProAndTerminal();
    /**
     * 终端在线统计
     * */
    public String rateOfOnlineAndOffline();
    /**
     * 协议的统计计数
     * */
    public void countForProByProtocol();
    /**
     * 设备规格增量趋势统计
     * */
    public void trendsOfAddedPro();
    /**
     * 终端增量趋势统计
     * */
    public TerminalCountDto trendsOfAddedTerminals();


    public List<TrendsDto> countByCategoryViaSql();
}

/*
 * Carries chart data from trendsOfAddedTerminals. xAxis holds month labels, and values maps each
 * category name to an array of per-month counts whose indexes line up with xAxis.
 */
package com.ai.bss.terminal.statistics.dto;

import com.ai.abc.core.model.AbstractModel;

import java.util.List;
import java.util.Map;

public class TerminalCountDto extends AbstractModel {
    private List<String> xAxis;
    private Map<String, Integer[]> values;

    public List<String> getXAxis() {
        return xAxis;
    }

    public Map<String, Integer[]> getValues() {
        return values;
    }

    public void setXAxis(List<String> xAxis) {
        this.xAxis = xAxis;
    }

    public void setValues(Map<String, Integer[]> values) {
        this.values = values;
    }
}

/*
 * Drives trendsOfAddedTerminals with stubbed trend rows, built per test in a fresh list, and
 * checks the twelve-month axis, the category cut and the error for a month off the axis.
 */
package com.ai.bss.terminal.statistics.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.when;

import com.ai.abc.exception.BaseException;
import com.ai.bss.resource.spec.dto.TrendsDto;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.statistics.dto.TerminalCountDto;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * The rules of trendsOfAddedTerminals: the four categories with the most terminals, the rest under 其它.
 */
@ExtendWith(MockitoExtension.class)
class StatisticsServiceImplTest {

    @Mock
    ResourceSpecService resourceSpecService;
    @InjectMocks
    StatisticsServiceImpl statisticsService;

    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<TrendsDto> rows = new ArrayList<>();

    private void row(String categoryName, String months, long count) {
        TrendsDto trendsDto = new TrendsDto();
        trendsDto.setCategoryName(categoryName);
        trendsDto.setMonths(months);
        trendsDto.setCount(count);
        rows.add(trendsDto);
    }

    private TerminalCountDto trends() {
        // Stubbed on each call so the service reads the list the test filled.
        when(resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL()).thenReturn(rows);
        return statisticsService.trendsOfAddedTerminals();
    }

    @Test
    void keepsTheFourCategoriesWithTheMostTerminalsAndSumsTheRestUnderOther() {
        // The first and last months of the axis, which map to array indexes 0 and 11.
        String first = YearMonth.now().minusMonths(11).toString(), last = YearMonth.now().toString();
        for (String category : new String[] {"a", "b", "c", "d"}) {
            row(category, first, 10);
        }
        // e totals 3 and f totals 3, both below the 10 of a to d, so both fold into 其它: 1 + 3 = 4
        // at index 0 and e's 2 at index 11.
        row("e", first, 1);
        row("e", last, 2);
        row("f", first, 3);

        TerminalCountDto result = trends();

        assertThat(result.getValues()).containsOnlyKeys("a", "b", "c", "d", "其它");
        assertThat(result.getValues().get("a")[0]).isEqualTo(10);
        assertThat(result.getValues().get("d")[0]).isEqualTo(10);
        assertThat(result.getValues().get("其它")[0]).isEqualTo(4);
        assertThat(result.getValues().get("其它")[11]).isEqualTo(2);
    }

    @Test
    void fewerThanFourCategoriesKeepTheirOwnNames() {
        // Six months back lands at index 11 - 6 = 5.
        String month = YearMonth.now().minusMonths(6).toString();
        row("a", month, 4);
        row("b", month, 1);

        TerminalCountDto result = trends();

        assertThat(result.getXAxis()).hasSize(12).isSorted();
        assertThat(result.getValues()).containsOnlyKeys("a", "b", "其它");
        assertThat(result.getValues().get("a")[5]).isEqualTo(4);
        // 其它 is present even with nothing to fold in, filled with zeros.
        assertThat(result.getValues().get("其它")).containsOnly(0);
    }

    @Test
    void aMonthOffTheAxisIsADataError() {
        // Outside the twelve axis months, so it has no index to land on.
        row("a", "1999-01", 1);

        assertThatThrownBy(this::trends).isInstanceOf(BaseException.class).hasMessage("数据异常!");
    }
}

package com.ai.bss.resource.spec.dto;

import com.ai.abc.core.model.AbstractModel;

/**
 * A count of terminals in one category, and in one month (yyyy-MM) where the query groups by month.
 */
public class TrendsDto extends AbstractModel {
    /**
     * BeanPropertyRowMapper fills these from the columns category_name, months and count, so
     * renaming a property breaks that mapping.
     */
    private String categoryName;
    private String months;
    private Long count;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}

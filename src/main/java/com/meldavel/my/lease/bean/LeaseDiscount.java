package com.meldavel.my.lease.bean;

import java.math.BigDecimal;

/**
 * Discount of a lease detail. way: 0 ratio (reduce is the fraction paid), 1 fixed amount,
 * 2 amount off once the price reaches condition.
 */
public class LeaseDiscount {
    private String name;
    private String way;
    private BigDecimal reduce;
    private BigDecimal condition;

    public String getName() {
        return name;
    }

    public String getWay() {
        return way;
    }

    public BigDecimal getReduce() {
        return reduce;
    }

    public BigDecimal getCondition() {
        return condition;
    }
}

package com.meldavel.framework.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The chart turns one recorded minute (sampling rate x 60 points) into the points one minute
 * takes on screen: keep every n-th point when shrinking, repeat points when growing.
 */
public class ScaleCalculatorTest {

    @Test
    public void shrinkingKeepsEverySecondPoint() {
        ScaleResult result = ScaleCalculator.calculate(240, 120);
        assertFalse(result.isZoomIn());
        assertEquals(2, result.getSkipStep());
        assertEquals(0, result.getFirstRemoveInterval());
    }

    @Test
    public void growingRepeatsThenInserts() {
        // 100 -> 250: one repeat gives 200, one inserted point every 4 gives 250.
        ScaleResult result = ScaleCalculator.calculate(100, 250);
        assertTrue(result.isZoomIn());
        assertEquals(1, result.getRepeatCount());
        assertEquals(4, result.getFirstInsertInterval());
    }
}

package com.mellario.classschedule.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilTest {

    @Test
    public void randomIntStaysWithinBounds() {
        for (int i = 0; i < 200; i++) {
            int value = NumberUtil.randomInt(1, 5);
            assertTrue(value >= 1 && value <= 5);
        }
    }
}

/*
 * Samples randomSign 200 times and requires every result to have magnitude exactly one.
 */
package com.evvitro.games.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Util's random helpers.
 */
public class UtilTest {

    @Test
    public void randomSignIsMinusOneOrOne() {
        for (int i = 0; i < 200; i++) {
            assertEquals(1, Math.abs(Util.randomSign()));
        }
    }
}

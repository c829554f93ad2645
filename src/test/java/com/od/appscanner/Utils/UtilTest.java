/*
 * Checks that Util.changeDateFormatPurchase turns dd/MM/yyyy into day, short month and year, and
 * throws ParseException for anything else.
 */
package com.od.appscanner.Utils;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

/** The event cards' dates: EventListAdapter hides a time line when this throws. */
public class UtilTest {

    @Test
    public void eventDatesAreShownReadablyAndBadDatesThrow() throws Exception {
        assertEquals("14 Mar 2040", Util.changeDateFormatPurchase("14/03/2040"));
        // The refused inputs are a year-first date, the impossible 31 February (so the parse is
        // not lenient) and an empty string.
        for (String bad : new String[]{"2040-03-14", "31/02/2040", ""}) {
            try {
                Util.changeDateFormatPurchase(bad);
                // Reaching this line means the date was accepted, so the test fails and names the
                // input.
                throw new AssertionError("accepted " + bad);
            } catch (ParseException expected) {
                // refused
            }
        }
    }
}

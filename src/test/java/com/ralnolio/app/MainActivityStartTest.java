/*
 * After Ui.start, the isRunning answer on dhk/service must equal HeaterService.running, whatever
 * value that static holds.
 */
package com.ralnolio.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Ui;

/** The program's start: MainActivity starts, and a call from the UI on dhk/service is answered. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsAndAnswersTheUi() {
        Ui.start();
        assertEquals(HeaterService.running, Ui.call("dhk/service", "isRunning", null));
    }
}

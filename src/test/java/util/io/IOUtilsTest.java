/*
 * Checks closeSafely from IOUtils.kt. A null closeable is skipped, and a close error is thrown
 * when no exception is in flight. When one is in flight, the close error is added to it as
 * suppressed.
 */
package util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.Closeable;
import java.io.IOException;

public class IOUtilsTest {
    @Test
    public void closeSafelyClosesAndKeepsTheExceptionInFlight() throws Exception {
        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        int[] closed = {0};
        IOUtilsKt.closeSafely(() -> closed[0]++, null);
        IOUtilsKt.closeSafely(null, null);
        assertEquals(1, closed[0]);

        IOException onClose = new IOException("close");
        Closeable failing = () -> {
            throw onClose;
        };
        try {
            IOUtilsKt.closeSafely(failing, null);
            fail();
        } catch (Exception e) {
            assertSame(onClose, e);
        }

        RuntimeException inFlight = new RuntimeException("body");
        IOUtilsKt.closeSafely(failing, inFlight);
        assertArrayEquals(new Throwable[]{onClose}, inFlight.getSuppressed());
    }
}

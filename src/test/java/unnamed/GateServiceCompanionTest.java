/*
 * Checks formatBytes across unit boundaries under the German default locale, whose comma decimal
 * separator would appear if formatting followed the default locale; the previous locale is
 * restored in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class GateServiceCompanionTest {

    @Test
    public void formatsInStepsOf1024WithDotAndRateSuffix() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("0 B", GateServiceCompanion.formatBytes(0, false));
            assertEquals("1023 B/s", GateServiceCompanion.formatBytes(1023, true));
            assertEquals("1.0 KB", GateServiceCompanion.formatBytes(1024, false));
            assertEquals("1.5 KB/s", GateServiceCompanion.formatBytes(1536, true));
            assertEquals("117.7 MB", GateServiceCompanion.formatBytes(123456789, false));
            // 1L << 50 is 1024 TB, and TB is the last unit, so the loop stops there instead of
            // dividing again.
            assertEquals("1024.0 TB", GateServiceCompanion.formatBytes(1L << 50, false));
        } finally {
            Locale.setDefault(locale);
        }
    }
}

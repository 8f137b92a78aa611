package unnamed;

import java.util.Locale;

/** Formats the byte counts and rates that the throughput graph labels show. */
public final class GateServiceCompanion {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Formats bytes in steps of 1024; a rate ({@code perSecond}) ends in "/s". */
    public static String formatBytes(long bytes, boolean perSecond) {
        String suffix = perSecond ? "/s" : "";
        if (bytes < 1024) return bytes + " B" + suffix;
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s%s", value, UNITS[unit], suffix);
    }
}

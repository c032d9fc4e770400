/*
 * Stand-in for the Netcore Smartech SDK (no registry serves it). It holds only the member that
 * the project's own InAppManager copy calls: today's day name in English, e.g. "Monday", which
 * InAppManager looks for in a rule's list of days.
 */
package in.netcore.smartechfcm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
    }

    public static String getDayName() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }
}

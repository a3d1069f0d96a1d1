/*
 * Holds the date and time format shared by the screens: day, month, year, then 24-hour hours and
 * minutes.
 */
package lime.taxi.key.lib.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats shared by the screens.
 */
public class Formatters {
    public final DateFormat timeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
}

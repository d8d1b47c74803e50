package bravira.smoothcreation.com.bravira.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** Parses text in the given pattern; unparsable text throws ParseException. */
    @JvmStatic fun parseDate(text: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.US).parse(text)!!
}

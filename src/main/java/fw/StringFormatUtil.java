package fw;

import android.content.Context;

import java.util.Locale;

/**
 * Fills a number into a text's placeholder (%d), in the context's locale.
 */
public class StringFormatUtil {

    public static String format(Context context, String text, int number) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return text.contains("%d") ? String.format(locale, text, number) : text;
    }
}

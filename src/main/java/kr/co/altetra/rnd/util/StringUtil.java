/*
 * Rewrites the line once per configured name; a null line or null name list returns the line
 * unchanged.
 */
package kr.co.altetra.rnd.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Masks the values of the fields named by LogBlindField before a line is logged. */
public class StringUtil {

    public static String makeBlind(String line) {
        String[] names = Initializer.getBlindKeyName();
        if (line == null || names == null) {
            return line;
        }
        for (String name : names) {
            // Ignores case and matches at the line start or after ';': with name "PWD", "ID=a; pwd
            // =x;" becomes "ID=a; pwd =****;".
            Matcher m = Pattern.compile("(^|;)(\\s*" + Pattern.quote(name.trim()) + "\\s*=)[^;]*", Pattern.CASE_INSENSITIVE).matcher(line);
            line = m.replaceAll("$1$2****");
        }
        return line;
    }
}

/*
 * Parsing goes through elements, which splits on ';', trims and drops blanks; every lookup is a
 * linear scan, and output always ends each element with ';'.
 */
package kr.co.altetra.rnd.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kr.co.altetra.rnd.exception.MalFormattedParamException;

/**
 * Helpers for the parameter strings of the gateway: elements "key=value" joined by ';'. Keys are
 * case-sensitive; spaces around keys, values and elements are ignored.
 */
public class PacketStringHelper {

    /** The elements of s, each trimmed and ending in ';' (the empty string for none). */
    public static String adjustPacketString(String s) throws MalFormattedParamException {
        StringBuilder b = new StringBuilder();
        for (String element : elements(s)) {
            // Rejects an element with no '=' or with '=' first (an empty key); e.g. " a = 1 ;;b=2"
            // gives "a = 1;b=2;", with the spaces inside an element kept.
            if (element.indexOf('=') <= 0) {
                throw new MalFormattedParamException("Not a key=value element: " + element);
            }
            b.append(element).append(';');
        }
        return b.toString();
    }

    /** The value of key, or null when s holds no such element. */
    public static String getString(String s, String key) {
        for (String element : elements(s)) {
            int eq = element.indexOf('=');
            // The first match wins when a key repeats; a null s or a missing key gives null.
            if (eq > 0 && element.substring(0, eq).trim().equals(key)) {
                return element.substring(eq + 1).trim();
            }
        }
        return null;
    }

    public static int getInt(String s, String key) throws MalFormattedParamException {
        String value = getString(s, key);
        try {
            // A missing key gives parseInt(null), which also throws NumberFormatException, so
            // absence and non-numbers both become MalFormattedParamException.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new MalFormattedParamException("No number for " + key + " in " + s);
        }
    }

    /** s without the elements of key, each element ending in ';'; null stays null. */
    public static String deleteElement(String s, String key) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (String element : elements(s)) {
            int eq = element.indexOf('=');
            // Every element of key is removed and elements without a key are kept; e.g.
            // "a=1;b=2;a=3" without "a" gives "b=2;".
            if (eq <= 0 || !element.substring(0, eq).trim().equals(key)) {
                b.append(element).append(';');
            }
        }
        return b.toString();
    }

    /** "k=v;" for each of the keys that input holds, in the order of keys. */
    public static String makePacketString(String[] keys, String input) {
        StringBuilder b = new StringBuilder();
        if (keys != null) {
            for (String key : keys) {
                // Keys absent from input are skipped; e.g. keys {"ID"} and "PWD=x;ID=abc" give
                // "ID=abc;", and null keys give "".
                String value = getString(input, key);
                if (value != null) {
                    b.append(key).append('=').append(value).append(';');
                }
            }
        }
        return b.toString();
    }

    public static String[] split(String s, String separator) {
        // The separator is literal and the -1 limit keeps trailing empties: split("a||", "|")
        // gives ["a", "", ""].
        return s.split(Pattern.quote(separator), -1);
    }

    private static List<String> elements(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) {
            for (String element : s.split(";")) {
                if (!element.trim().isEmpty()) {
                    list.add(element.trim());
                }
            }
        }
        return list;
    }
}

/*
 * Turns a period string into its parts in order, or null when the string has any other form.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads ISO-8601 periods of years, months, weeks and days, such as P1W, P3M or P1Y2M.
 */
public final class PeriodParser {
    /**
     * In parse this pattern runs only after the whole string has passed the check, so every match
     * is one part.
     */
    static final Pattern PART = Pattern.compile("(\\d+)([YMWD])");

    /**
     * The parts in order, or null when the text is no such period.
     */
    public static ArrayList<PeriodPart> parse(String period) {
        // matches needs the whole string to fit, so "P" alone, PT1H and lowercase units give null.
        // An amount beyond int range makes parseInt throw NumberFormatException.
        if (!period.matches("P(\\d+[YMWD])+")) {
            return null;
        }
        ArrayList<PeriodPart> parts = new ArrayList<>();
        Matcher matcher = PART.matcher(period);
        while (matcher.find()) {
            // P1Y2M gives (1, 'Y') and then (2, 'M'). Repeated units stay as separate parts.
            parts.add(new PeriodPart(Integer.parseInt(matcher.group(1)), matcher.group(2).charAt(0)));
        }
        return parts;
    }
}

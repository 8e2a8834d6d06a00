/*
 * Turns decoded text into an email result. Plain addresses that pass validation become a
 * single-recipient result, while mailto: URIs produce recipients, cc, bcc, subject and body. Any
 * other text, or a decode that throws IllegalArgumentException, returns null.
 */
package unnamed;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 解析形如 mailto:xxx@example.com 的 URI，或单独的邮箱地址。
 */
public final class MailtoUriParser extends BaseResultParser {

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    @Override
    public EmailAddressResult parse(DecodeResult result) {
        String rawText = BaseResultParser.getText(result);

        // Mailto URI
        boolean mailTo = rawText.startsWith("mailto:") || rawText.startsWith("MAILTO:");
        if (!mailTo) {
            if (EmailValidator.isValidAddress(rawText)) {
                // its email address
                return new EmailAddressResult(rawText);
            }
            return null;
        }

        // Consume up to any query string
        int queryStart = rawText.indexOf('?', 7);
        String emailEncoded = queryStart < 0 ? rawText.substring(7) : rawText.substring(7, queryStart);

        String emailsString;
        try {
            emailsString = BaseResultParser.decode(emailEncoded);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        String[] tos = null;
        // An empty address part leaves tos null, so the query's "to" value can supply the
        // recipients instead. A non-empty address part always wins over "to".
        if (!emailsString.isEmpty()) {
            tos = COMMA_PATTERN.split(emailsString);
        }

        // Parse the name/value pairs of the query string, if any
        Map<String, String> nameValues = BaseResultParser.parseQuery(rawText);

        String[] ccs = null;
        String[] bccs = null;
        String subject = null;
        String body = null;
        // A missing query leaves cc, bcc, subject and body null. Each list is split on commas
        // without trimming, so "a, b" yields " b" as its second entry.
        if (nameValues != null) {
            if (tos == null) {
                String tosString = nameValues.get("to");
                if (tosString != null) {
                    tos = COMMA_PATTERN.split(tosString);
                }
            }
            String ccString = nameValues.get("cc");
            if (ccString != null) {
                ccs = COMMA_PATTERN.split(ccString);
            }
            String bccString = nameValues.get("bcc");
            if (bccString != null) {
                bccs = COMMA_PATTERN.split(bccString);
            }
            subject = nameValues.get("subject");
            body = nameValues.get("body");
        }
        return new EmailAddressResult(tos, ccs, bccs, subject, body);
    }

}

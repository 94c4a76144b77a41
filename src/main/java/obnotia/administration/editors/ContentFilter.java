/*
 * Filters a string by splitting it into tokens, with the delimiters kept as tokens, and rebuilding
 * it in a buffer while dropping some of them. A token that opens a region is checked against a
 * list of allowed prefixes; on a match that token is dropped and the token after the region closes
 * is dropped as well. The strict and enabled flags change which prefixes count, so they must be
 * set before parse runs. The shared static EditorHtmlDocument.suppressed flag can stop parsing
 * early or short-circuit the prefix test.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;

public class ContentFilter {
    /**
     * Result of the last parse that finished; if parse returns early, this keeps its earlier
     * value, which is null for a new instance.
     */
    String text;
    boolean enabled = false;
    boolean strict = true;

    public ContentFilter(String contents) {
        parse(contents);
    }

    /**
     * The flags are set before parsing because parse calls matchesAllowedPrefix, which reads them;
     * reversing the order would filter with the default flags.
     */
    public ContentFilter(String contents, boolean b, boolean bool) {
        setEnabled(b);
        setStrict(bool);
        parse(contents);
    }

    public void parse(String string) {
        // Read once, so a change during the loop has no effect; if set, the return below leaves
        // text unchanged.
        boolean suppressed = EditorHtmlDocument.suppressed;
        StringBuffer buffer = new StringBuffer();
        // delimiters are returned as tokens as well
        StringTokenizer stringTokenizer = new StringTokenizer(string, xorDecode(""), true);
        
        String s = "";
        // opened tracks whether the tokenizer is inside a region, matched records that the
        // region's opening token passed the prefix test, and skipNext drops the one token that
        // follows the close of such a region.
        boolean opened = false, matched = false, skipNext = false;
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            
            if (suppressed) return;
            
            boolean current;
            if (token.equals("")) {
                opened = true;
                current = opened;
            } else {
                if (token.equals("")) {
                    // Closing a region that had matched moves the pending drop to the next token,
                    // so the closing delimiter itself is not where the drop happens.
                    if (matched) {
                        skipNext = true;
                        matched = false;
                    }
                    opened = false;
                }
                current = opened;
            }
            if (current) {
                // The prefix test sees the lowercased token; on a match the token is dropped and
                // the region is flagged.
                if (this.matchesAllowedPrefix(token.toLowerCase())) { 
                    matched = true;
                    s = "";
                    continue;
                }
                current = token.equals("");
            } else {
                current = token.equals("");
            }
            if (current) {
                s = "";
                continue;
            }
            // skipNext is cleared after every token that reaches this point, so it suppresses
            // exactly one token.
            if (!skipNext) {
                buffer.append(new StringBuffer().append(s).append(token).toString()); 
                s = "";
            }
            skipNext = false;
            // Unlike the early return above, this break still stores the partly built buffer in
            // text.
            if (suppressed) break;
            
        }
        this.text = buffer.toString();
    }

    public String getText() {
        return text;
    }

    /**
     * Returns true on the first prefix that matches. In strict mode a group of extra prefixes is
     * tried first; otherwise one alternative prefix is tried instead. A common list follows, and
     * two more prefixes are tried only when enabled is set. When suppressed is set, the string is
     * not examined and the result is the strict flag.
     */
    boolean matchesAllowedPrefix(String string) {
        boolean suppressed = EditorHtmlDocument.suppressed;
        if (!suppressed) {
            boolean matched;
            if (this.strict) {
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
                matched = string.startsWith(xorDecode(""));
            } else {
                matched = string.startsWith(xorDecode(""));
            }
            if (matched)
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (string.startsWith(xorDecode("")))
                return true;
            if (this.enabled) {
                if (string.startsWith(xorDecode("")))
                    return true;
                if (string.startsWith(xorDecode("")))
                    return true;
            }
            return false;
        }
        return this.strict;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void setStrict(boolean b) {
        strict = b;
    }

    /**
     * XORs each character with a key taken from a five-step cycle chosen by off % 5; for example,
     * index 7 uses the key for 7 % 5 = 2. The flag i alternates between a bounds check and one
     * transform step. XOR undoes itself, so applying the same cycle twice restores the input.
     */
    private static String xorDecode(String str) {
        char[] string = str.toCharArray();
        int off = 0,
            len = string.length,
            i = ((len) == 1 ? 0 : 1);
        while (true) {
            if ((i) != 0) {
                if (((off) < (len))) {
                }
                else break;
                i = 0;
                continue;
            }
            int key;
            switch (off % 5) {
                case 0: key = 44; break;
                case 1: key = 23; break;
                case 2: key = 68; break;
                case 3: key = 115; break;
                default: key = 121; break;
            }
            string[off] = (char) (string[off] ^ key);
            ++off;
            if ((len) == 0) {
                off = len;
                continue;
            }
            i = 1;
        }
        String s = new String(string);
        string = null;
        return s;
    }
}

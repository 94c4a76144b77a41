/*
 * A Swing HTML style sheet subclass for the HTML editor. It filters incoming rule text, sends it
 * through the editor's own rule parser, widens four-character color strings before color lookup,
 * and loads whole sheets from URLs. The addingStyle flag is raised around calls into the
 * superclass's addRule and addStyle. Accepted rule text accumulates in baseFontName, which
 * getPendingText returns. loadFromUrl reads and cleans the remote text, then passes the editor's
 * parse result and this sheet to EditorUtils.applyRules, swallowing any exception.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

class EditorStyleSheet2 extends FontSizeStyleSheet
{
    /**
     * Assigned together with baseUrl in loadFromUrl, before the sheet body is read.
     */
    URL loadedUrl;
    private final HTMLEditor editor;
    URL baseUrl;
    /**
     * True only while a superclass addRule or addStyle call made by this class is in progress.
     */
    boolean addingStyle;
    SimpleAttributeSet defaultAttributes;
    Vector ruleList;
    Vector classNames;
    Vector idNames;
    Hashtable styleTable;
    /**
     * Accumulates the raw text of rules accepted by addRule, in arrival order.
     */
    String baseFontName;

    public String getPendingText()
    {
        return baseFontName;
    }

    public Enumeration getStyleNames()
    {
        if (addingStyle) {}
        return super.getStyleNames();
    }

    public Style getStyle(String s)
    {
        return super.getStyle(s);
    }

    public Style addStyle(String s, Style style)
    {
        addingStyle = true;
        Style style1 = super.addStyle(s, style);
        addingStyle = false;
        return style1;
    }

    public StyleSheet.BoxPainter getBoxPainter(AttributeSet attributeset)
    {
        return super.getBoxPainter(attributeset);
    }

    protected void clearPending()
    {
    }

    /**
     * Bypasses the editor's parser and uses the superclass parser directly; any Throwable is
     * discarded, so a malformed rule is dropped silently and the flag is still cleared.
     */
    public void addRuleQuietly(String s)
    {
        addingStyle = true;
        try
        {
            super.addRule(s);
        }
        catch (Throwable _ex)
        {
        }
        addingStyle = false;
    }

    /**
     * Records the rule, cleans it, then parses it through the editor with a null URL, whereas
     * loadFromUrl passes the sheet's own URL.
     */
    public void addRule(String s)
    {
        // The trimmed rule is compared against three constants, and only text matching none of
        // them is recorded.
        if (!s.trim().equals(decode("")) && !s.trim().equals(decode("")) && !s.trim().equals(decode("")))
            baseFontName = baseFontName + s;
        // Cleanup runs before the second check, so a rule that cleanup reduces to one of those
        // constants is not parsed.
        s = EditorUtils.remove(s, "");
        s = EditorUtils.replace(s, decode(""), "");
        s = EditorUtils.replace(s, decode(""), "");
        s = EditorUtils.replace(s, decode(""), "");
        s = EditorUtils.replace(s, decode(""), "");
        if (!s.trim().equals(decode("")) && !s.trim().equals(decode("")) && !s.trim().equals(decode("")))
            editor.parseStyleRules(s, this, null);
        try
        {
            if (HTMLEditor.editorMode.startsWith(decode("")) || HTMLEditor.editorMode.startsWith(decode("")))
            {
            }
        }
        catch (Throwable _ex)
        {
        }

    }

    /**
     * Same as addRuleQuietly but with an extra outer catch around the whole flag-and-parse
     * sequence.
     */
    public void addRuleSafely(String s)
    {
        try
        {
            addingStyle = true;
            try
            {
                super.addRule(s);
            }
            catch (Throwable _ex) { }
            addingStyle = false;
        }
        catch (Throwable _ex) { }
    }

    /**
     * Parses a whole sheet's text through the editor with a null URL, logging before and after.
     */
    public void parseSheet(String s)
    {
        System.out.println(decode(""));
        editor.parseStyleRules(s, this, null);
        System.out.println(decode(""));
    }

    /**
     * Trims the input and removes a fragment from it. A four-character string starting with the
     * prefix literal is then widened by doubling characters 1 to 3, so characters 1, f and 0
     * become 11ff00 after the prefix.
     */
    public Color stringToColor(String s)
    {
        if (s != null)
            s = s.trim();
        if (s != null && s.indexOf(decode("")) != -1)
            s = EditorUtils.replace(s, decode(""), "");
        if (s != null && s.startsWith("") && s.length() == 4)
        {
            char c = s.charAt(1);
            char c1 = s.charAt(2);
            char c2 = s.charAt(3);
            s = ("") + c + c + c1 + c1 + c2 + c2;
        }
        // One name, matched case-insensitively, is mapped to another constant before the
        // superclass lookup.
        if (s.equalsIgnoreCase(decode("")))
            return super.stringToColor(decode(""));
        else
            return super.stringToColor(s);
    }

    /**
     * Reads the CSS color attribute straight from the set and routes it through this class's
     * stringToColor, so short forms are widened.
     */
    public Color getForeground(AttributeSet attributeset)
    {
        Object obj = attributeset.getAttribute(CSS.Attribute.COLOR);
        if (obj == null)
            return super.getForeground(attributeset);
        else
            return stringToColor(obj.toString());
    }

    /**
     * Looks for a color first in the CSS background-color value, then in the HTML bgcolor
     * attribute. A non-blank value is converted; a blank value yields null, meaning no background.
     */
    public Color getBackground(AttributeSet attributeset)
    {
        Object obj = EditorUtils.cssValue(this, attributeset, CSS.Attribute.BACKGROUND_COLOR);
        if (obj == null)
            obj = attributeset.getAttribute(HTML.Attribute.BGCOLOR);
        if (obj != null && !obj.toString().trim().equals(""))
            return stringToColor(obj.toString());
        if (obj != null && (obj.toString().trim().equals("") || obj.toString().toLowerCase().trim().equals(decode(""))))
        {
            return null;
        } else
        {
            // With no explicit value, the superclass result is used, re-parsed only when its
            // string form is a four-character string with the prefix.
            Color color = super.getBackground(attributeset);
            if (color == null)
                return color;
            String s = color.toString();
            if (s == null)
                return color;
            s = s.trim();
            if (s.startsWith("") && s.trim().length() == 4)
                return stringToColor(s);
            else
                return color;
        }
    }

    /**
     * Because run() is called directly, the loader executes on the calling thread and this returns
     * after it finishes.
     */
    public void importStyleSheet(URL url)
    {
        PageUrlLoader pageurlloader = new PageUrlLoader(this, url);
        new Thread(pageurlloader).run();
    }

    /**
     * Wraps loadFromUrl so that any Throwable is discarded.
     */
    public void loadSheet(URL url)
    {
        try
        {
            loadFromUrl(url);
        }
        catch (Throwable _ex) { }
    }

    public void loadFromUrl(URL url)
    {
        System.out.println(decode("") + url);
        try
        {
            URLConnection urlconnection = url.openConnection();
            // The request property must be set before getContentType or getInputStream opens the
            // connection.
            urlconnection.setRequestProperty(decode(""), decode(""));
            String charset = null;
            String s = urlconnection.getContentType();
            if (s == null)
            {
                s = urlconnection.getContentType();
            } else
            {
                System.out.println(decode("") + urlconnection.getContentType());
                s = urlconnection.getContentType();
                // The charset text starts 8 characters after the match and ends at the next
                // delimiter or at the end, so a match at index 14 starts the charset at index 22.
                int i = s.toLowerCase().indexOf(decode(""));
                int k = -1;
                if (i != -1)
                {
                    k = s.toLowerCase().indexOf("", i);
                    String s2;
                    if (k != -1)
                        s2 = s.toLowerCase().substring(i + 8, k);
                    else
                        s2 = s.toLowerCase().substring(i + 8);
                    charset = s2;
                    System.out.println(decode("") + s2);
                }
                // The editor's default encoding is used only when the content type named no
                // charset; if both are absent, the platform default is used below.
                if (editor.defaultEncoding != null && charset == null)
                    charset = editor.defaultEncoding;
                s = urlconnection.getContentType();
            }
            if (s != null)
            {
                s = urlconnection.getContentType().toLowerCase();
                int j = s.indexOf(decode(""));
                if (j == -1)
                    j = url.toString().startsWith(decode("")) ? 1 : 0;

            }
            // Both URLs change even if reading the body later fails.
            baseUrl = url;
            loadedUrl = url;
            System.out.println(decode(""));
            String s1 = null;
            InputStreamReader inputstreamreader = null;
            if (charset != null)
                inputstreamreader = new InputStreamReader(urlconnection.getInputStream(), charset);
            else
                inputstreamreader = new InputStreamReader(urlconnection.getInputStream());
            // readLine strips line terminators, so each line is re-appended with "\n", normalizing
            // line endings.
            BufferedReader bufferedreader1 = new BufferedReader(inputstreamreader, 5000);
            s1 = null;
            StringBuffer stringbuffer = new StringBuffer();
            while ((s1 = bufferedreader1.readLine()) != null)
                stringbuffer.append(s1 + "\n");
            s1 = EditorUtils.remove(stringbuffer.toString(), "");
            s1 = EditorUtils.replace(s1, decode(""), "");
            // The extra replacements run only when the marker occurs somewhere in the text.
            int l = s1.indexOf("");
            if (l != -1)
            {
                s1 = EditorUtils.replace(s1, decode(""), "");
                s1 = EditorUtils.replace(s1, decode(""), "");
                s1 = EditorUtils.replace(s1, decode(""), "");
                s1 = EditorUtils.replace(s1, decode(""), "");
                s1 = EditorUtils.replace(s1, decode(""), "");
            }
            // The sheet URL goes to the parser as its base, and the parsed rules are applied to
            // this sheet.
            EditorUtils.applyRules(editor.parseStyleRules(s1, this, url), this);
            System.out.println(decode(""));
            if (HTMLEditor.editorMode.startsWith(decode("")) || HTMLEditor.editorMode.startsWith(decode("")))
            {
                System.out.println(decode(""));
                System.out.println(decode(""));
            }
        }
        catch (Exception _ex) { }
    }

    // Reverses the XOR scrambling applied to this class's string constants.
    private static String decode(String s)
    {
        // Each character is XORed with a key chosen by its position, and applying the same
        // operation twice restores the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do
        {
            int key;
            // Keys repeat every five characters, so position 7 uses the key in case 2.
            switch (i % 5)
            {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < length);
        return new String(chars);
    }

}

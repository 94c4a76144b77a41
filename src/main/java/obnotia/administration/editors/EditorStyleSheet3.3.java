/*
 * Turns CSS property text into attribute entries for an HTML editor's documents, overriding the
 * inherited addCSSAttribute of FontSizeStyleSheet. Depending on the key and on decoded marker
 * tests, a value is stored raw under its key, stored under a key mapped by
 * CssAttributeValue.fromAttribute, rewritten first, or handed to the superclass conversion.
 * Background image references are resolved against baseUrl, or against getBase() when baseUrl is
 * null. Padding, margin and list-style shorthands are split into longhand keys through further
 * calls. The editor field supplies the image-loading flag and hex color formatting.
 */
package obnotia.administration.editors;

import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;

/**
 * Sits in front of the inherited conversion and keeps some values verbatim that the superclass
 * would otherwise reparse.
 */
class EditorStyleSheet3 extends FontSizeStyleSheet{

    /**
     * Consulted for isDontLoadDocumentImages and colorToHex while values are converted.
     */
    private final HTMLEditor editor;
    /**
     * Preferred base for resolving relative image references; getBase() is used only while this is
     * null.
     */
    URL baseUrl;
    Hashtable styleCache;
    Vector bodyRules;

    /**
     * Each branch below either stores something and returns, or falls through to the next test, so
     * the order of the tests decides which handling a key gets.
     */
    @Override
    public void addCSSAttribute(MutableAttributeSet attr, CSS.Attribute key,
                                String value) {
        // When both marker tests pass, the value is stored unchanged under its own key and skips
        // all other handling; the key null check protects the toString call.
        if (HTMLEditor.editorPrefix.startsWith(decodeString(""))
                && key != null && key.toString().toLowerCase().startsWith(decodeString(""))) {
            attr.addAttribute(key,value);
            return;
        }
        // This and the checks up to the try block run outside it, so value must be non-null here,
        // and an exception thrown before the try reaches the caller.
        if (value.trim().equalsIgnoreCase(decodeString("")))
            if (key == CSS.Attribute.WIDTH) {
                super.addCSSAttribute(attr, key, decodeString(""));
                return;
            }


        // A BACKGROUND value without the marker is stored as is; otherwise its URL is made
        // absolute unless it starts with another marker, and the value is stored either way.
        if (key == CSS.Attribute.BACKGROUND) {

            if (value.indexOf(decodeString(""))==-1){
                attr.addAttribute(key,value);
                return;
            }

            String url = EditorUtils.extractUrl(value);
            if (!url.startsWith(decodeString(""))){
                try{
                    // resolve the relative image reference against the document base
                    URL absoluteUrl;
                    if (baseUrl!=null){
                        absoluteUrl = new URL(baseUrl, url);
                    } else {
                        absoluteUrl = new URL(getBase(), url);
                    }
                    // Keeps the text up to four characters past the marker, inserts the absolute
                    // URL, then appends what follows the next delimiter after the marker; if
                    // resolving fails, the stack trace is printed and the original value is kept.
                    value = value.substring(0,value.indexOf(decodeString(""))+4)+absoluteUrl.toString()+""+value.substring(value.indexOf("", value.indexOf(decodeString("")))+1);
                }catch (Throwable ex){
                    ex.printStackTrace();
                }

            }
            attr.addAttribute(key,value);
            return;
        }
        // Returns in every case: null is ignored, and a matching value is stored only under a
        // decoded alternate name, never under this key.
        if (key == CSS.Attribute.BACKGROUND_POSITION) {
            if (value==null){
                return;
            }
            if (value.indexOf("")!=-1){
                attr.addAttribute(decodeString(""),value);
            }
            return;
        }
        // parseLength returns -1 to mean unparsable, which falls through to the later tests; a
        // result of 50f reaches the superclass as the string "50.0".
        if (key == CSS.Attribute.WIDTH ) {
            float fl = EditorUtils.parseLength(value);
            if (fl != -1f){
                super.addCSSAttribute(attr, key, fl+"");
                return;
            }
        }

        // A matching value on the left or right margin is stored raw under the mapped key instead
        // of being converted.
        boolean b = value.trim().equalsIgnoreCase(decodeString(""));
        if ( b){
            if (key == CSS.Attribute.MARGIN_LEFT ||key == CSS.Attribute.MARGIN_RIGHT){
                attr.addAttribute(CssAttributeValue.fromAttribute(key),value);
                return;
            }
        }

        // Looks for either of two markers in the trimmed value; when one is found on any of the
        // eight longhand margin or padding keys, the text is stored raw under the mapped key.
        int c = value.trim().indexOf("");
        if (c == -1) {
            c = value.trim().indexOf(decodeString(""));
        }
        if (c!= -1 &&
            (key == CSS.Attribute.MARGIN_LEFT
             || key == CSS.Attribute.MARGIN_RIGHT
             || key == CSS.Attribute.MARGIN_TOP
             || key == CSS.Attribute.MARGIN_BOTTOM
             || key == CSS.Attribute.PADDING_RIGHT
             || key == CSS.Attribute.PADDING_LEFT
             || key == CSS.Attribute.PADDING_TOP
             || key == CSS.Attribute.PADDING_BOTTOM) ){
            attr.addAttribute(CssAttributeValue.fromAttribute(key),value);
            return;
        }

        // Any Throwable raised from here to the end is swallowed, so the attribute then stays
        // unset.
        try {
            // A case-insensitive match swaps in a separate decoded replacement for the background
            // color and for the text color; other keys keep the value.
            b = value.equalsIgnoreCase(decodeString(""));
            if(b){
                if (key == CSS.Attribute.BACKGROUND_COLOR){
                    value = decodeString("");
                }
                else if(key == CSS.Attribute.COLOR){
                    value = decodeString("");
                }
            }

            // Splits the shorthand on spaces: tokens starting with the marker go to
            // LIST_STYLE_IMAGE, tokens equal to one of twelve names go to LIST_STYLE_TYPE, and
            // other tokens are dropped; LIST_STYLE itself is never stored.
            if(key == CSS.Attribute.LIST_STYLE){
                StringTokenizer tokenizer = new StringTokenizer(value, " ");

                while (tokenizer.hasMoreTokens()) {
                    String current = tokenizer.nextToken();
                    if (current.toLowerCase().startsWith(decodeString("")))
                        super.addCSSAttribute(attr,CSS.Attribute.LIST_STYLE_IMAGE,current);
                    else
                    if (current.toLowerCase()
                    .equals(decodeString("")) ||
                            current.toLowerCase()
                    .equals(decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")) ||
                            current.toLowerCase().equals(
                            decodeString("")))
                        super.addCSSAttribute(attr, CSS.Attribute.LIST_STYLE_TYPE,current);
                }
                return;

            }

            // Expands the shorthand through recursive calls, so each part then gets the longhand
            // handling above, such as raw storage when a marker is present.
            if(key == CSS.Attribute.PADDING){

                value = value.trim();
                // A trailing marker is cut off at its first occurrence before the value is split.
                if (value.endsWith(decodeString(""))){
                    value =  value.substring(0,value.indexOf(decodeString("")));
                }


                StringTokenizer tokenizer = new StringTokenizer(value, " ");
                int count = tokenizer.countTokens();
                boolean h = false;
                CSS.Attribute[] paddingAttributes = new CSS.Attribute[]{
                    CSS.Attribute.PADDING_TOP,
                    CSS.Attribute.PADDING_RIGHT,
                    CSS.Attribute.PADDING_BOTTOM,
                    CSS.Attribute.PADDING_LEFT
                };

                // Only the first four tokens count, so "1 2 3 4 5" is handled like the four-value
                // form.
                if (count>4){
                    count = 4;
                }

                int i = 0;
                // The loop ends when the tokens run out or i reaches 4; only the four-value case
                // advances i, while the other cases use up their tokens in one pass.
                do {
                    h = tokenizer.hasMoreTokens();
                    if (!h || i >= paddingAttributes.length) {
                        break;
                    }

                    String current = tokenizer.nextToken().trim();

                    // "10 20 30 40" sets top, right, bottom and left in order; "5 8" sets top and
                    // bottom to 5 and right and left to 8; "7" sets all four; "1 2 3" sets top 1,
                    // right and left 2, and bottom 3.
                    switch (count) {
                    case 4: {
                        addCSSAttribute(attr, paddingAttributes[i++], current);
                        break;
                    }
                    case 2: {
                        addCSSAttribute(attr, paddingAttributes[0], current);
                        addCSSAttribute(attr, paddingAttributes[2], current);
                        current = tokenizer.nextToken();
                        addCSSAttribute(attr, paddingAttributes[1], current);
                        addCSSAttribute(attr, paddingAttributes[3], current);

                        break;
                    }
                    case 1: {
                        addCSSAttribute(attr, paddingAttributes[0], current);
                        addCSSAttribute(attr, paddingAttributes[1], current);
                        addCSSAttribute(attr, paddingAttributes[2], current);
                        addCSSAttribute(attr, paddingAttributes[3], current);

                        break;
                    }
                    case 3: {
                        addCSSAttribute(attr, paddingAttributes[0], current);
                        current = tokenizer.nextToken();
                        addCSSAttribute(attr, paddingAttributes[1], current);
                        addCSSAttribute(attr, paddingAttributes[3], current);
                        current = tokenizer.nextToken();
                        addCSSAttribute(attr, paddingAttributes[2], current);
                    }
                    }
                } while (true);
                return;

            }
            // Same expansion as padding, applied to the four margin keys in top, right, bottom,
            // left order.
            if(key == CSS.Attribute.MARGIN){

                value = value.trim();
                if (value.endsWith(decodeString(""))){
                    value =  value.substring(0,value.indexOf(decodeString("")));
                }


                StringTokenizer tokenizer = new StringTokenizer(value, " ");
                int count = tokenizer.countTokens();
                boolean h = false;
                CSS.Attribute[] paddingAttributes = new CSS.Attribute[]{
                    CSS.Attribute.MARGIN_TOP,
                    CSS.Attribute.MARGIN_RIGHT,
                    CSS.Attribute.MARGIN_BOTTOM,
                     CSS.Attribute.MARGIN_LEFT
                };

                if (count>4){
                    count = 4;
                }

                int i = 0;
                do {
                    h = tokenizer.hasMoreTokens();
                    if (!h || i >= paddingAttributes.length) {
                        break;
                    }

                    // Unlike the padding loop, the token is not trimmed here; the tokenizer splits
                    // on spaces only.
                    String current = tokenizer.nextToken();

                    switch (count) {
                    case 4: {
                        addCSSAttribute(attr, paddingAttributes[i++], current);
                        break;
                    }
                    case 2: {
                        addCSSAttribute(attr, paddingAttributes[0], current);
                        addCSSAttribute(attr, paddingAttributes[2], current);
                        current = tokenizer.nextToken();
                        addCSSAttribute(attr, paddingAttributes[1], current);
                        addCSSAttribute(attr, paddingAttributes[3], current);

                        break;
                    }
                    case 1: {
                        addCSSAttribute(attr, paddingAttributes[0], current);
                        addCSSAttribute(attr, paddingAttributes[1], current);
                        addCSSAttribute(attr, paddingAttributes[2], current);
                        addCSSAttribute(attr, paddingAttributes[3], current);

                        break;
                    }
                    case 3: {
                        addCSSAttribute(attr, paddingAttributes[0], current);
                        current = tokenizer.nextToken();
                        addCSSAttribute(attr, paddingAttributes[1], current);
                        addCSSAttribute(attr, paddingAttributes[3], current);
                        current = tokenizer.nextToken();
                        addCSSAttribute(attr, paddingAttributes[2], current);
                    }
                    }
                } while (true);
                return;

            }

            // Image values starting with a marker, or any image value while the editor is set not
            // to load document images, are stored unchanged with no resolving.
            if (key == CSS.Attribute.BACKGROUND_IMAGE ||
                     key == CSS.Attribute.BACKGROUND) {
                if (key == CSS.Attribute.BACKGROUND_IMAGE && value != null
                        && value.trim().toLowerCase().startsWith(decodeString(""))) {
                    attr.addAttribute(key, value);
                    return;
                }

                if(key == CSS.Attribute.BACKGROUND_IMAGE && editor.isDontLoadDocumentImages()){
                    attr.addAttribute(key, value);
                    return;
                }
                if (value.toLowerCase().indexOf(decodeString("")) != -1) {
                    if (editor.isDontLoadDocumentImages()) {
                        attr.addAttribute(key, value);
                        return;
                    }
                    String url = EditorUtils.extractUrl(value);
                    // A malformed reference makes the URI constructor throw, which the outer catch
                    // swallows, so nothing is stored.
                    URI url1 = new URI(url);
                    String h = url1.getHost();
                    // With no host, the scheme is tested instead; a match with either decoded
                    // scheme returns and stores nothing.
                    if(h == null){
                        h = url1.getScheme();
                        if (h != null &&
                             (h.equalsIgnoreCase(decodeString("")) || url1.getScheme().equalsIgnoreCase(
                                decodeString("")))) {
                            return;
                        }
                    }
                    // Replaces the reference text inside the value with its absolute form, keeping
                    // the text around it.
                    if (baseUrl != null) {
                        value = EditorUtils.replace(value, url,
                            new URL(baseUrl,
                                    url).toString());
                    } else {
                        value = EditorUtils.replace(value, url,
                            new URL(getBase(), url).toString());
                    }
                }
            }
            // Values without the decoded marker go straight to the superclass; otherwise the
            // marker is removed before the per-key handling below.
            String value1 = value;

            if (value1 == null) {
                super.addCSSAttribute(attr, key, value);
                return;
            }
            else if (value1.indexOf(decodeString("")) == -1) {
                super.addCSSAttribute(attr, key, value);
                return;
            }
            value = EditorUtils.replace(value1, decodeString(""), "");

            // The color is parsed with stringToColor and formatted by the editor as hex, then
            // stored both as the CSS attribute and under a decoded extra name.
            if (key == CSS.Attribute.COLOR) {
                super.addCSSAttribute(attr, key, (editor.colorToHex(stringToColor(value))));
                attr.addAttribute(decodeString(""), editor.colorToHex(stringToColor(value)));
                return;
            }
            // Font, font size and font family each store the cleaned value twice: converted by the
            // superclass and raw under a decoded name.
            if (key == CSS.Attribute.FONT) {
                super.addCSSAttribute(attr, key, (value));
                attr.addAttribute(decodeString(""), value);

                return;
            }
            if (key == CSS.Attribute.FONT_SIZE) {
                super.addCSSAttribute(attr, key, (value));
                attr.addAttribute(decodeString(""), value);

                return;
            }
            if (key == CSS.Attribute.FONT_FAMILY) {
                super.addCSSAttribute(attr, key, (value));
                attr.addAttribute(decodeString(""), value);

                return;
            }

            // These three branches do not return, so their keys also reach the final superclass
            // call and are converted a second time.
            if (key == CSS.Attribute.BACKGROUND_POSITION) {
                super.addCSSAttribute(attr, key, (value));
                attr.addAttribute(decodeString(""), value);
            }

            if (key == CSS.Attribute.BACKGROUND_REPEAT) {
                super.addCSSAttribute(attr, key, (value));
                attr.addAttribute(decodeString(""), value);
            }

            if (key == CSS.Attribute.DISPLAY) {
                super.addCSSAttribute(attr, key, value);
                attr.addAttribute(decodeString(""), value);
            }
            // Any key with no branch of its own ends here with the cleaned value.
            super.addCSSAttribute(attr, key, value);
        } catch (Throwable ex) {
            // any failure while converting the value leaves the attribute unset
        }
    }

}

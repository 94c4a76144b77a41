/*
 * Paints CSS backgrounds for views in a Swing HTML document. The constructor splits the background
 * shorthand into color, image, repeat and position tokens, turns the color into a fill color and
 * loads the image through a cache that all instances share. The paint methods fill the box with
 * the color, clip to it, then draw the image tiled, as a single row or column, or once at a
 * computed spot. Fields written by parsing and loading are reused across paints, and the image is
 * reloaded when getImageKey no longer returns the same object as the one stored at the last load.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * Each instance is bound to one view and its attribute set; the constructor must run before either
 * paint method, since both read the fields it fills.
 */
public class CssBackground
{
    /**
     * Lower-cased repeat keyword from the shorthand, or empty; when set, paintBackground uses it
     * in place of the BACKGROUND_REPEAT attribute.
     */
    String repeat;

    /**
     * Color token from the shorthand, kept in its original case, or empty; the constructor turns
     * it into backgroundColor.
     */
    String color;

    /**
     * Image token from the shorthand, kept in its original case; getImageKey prefers it over the
     * image attributes, and getBackgroundIcon falls back to it when no image attribute is defined
     * locally.
     */
    String imageUrl;

    /**
     * Lower-cased token from the shorthand that matched one of the two single position keywords
     * tested last in parseStyle, or empty.
     */
    String position;

    /**
     * Attribute set from construction, stored only after the icon has been loaded; both paint
     * methods and getImageKey read it, so they need a finished constructor.
     */
    AttributeSet attributes;

    /**
     * Its base URL resolves relative image references in loadImageUrl.
     */
    StyleSheet styleSheet;

    /**
     * Fill color; null means the paint methods draw no fill.
     */
    Color backgroundColor;

    /**
     * Currently loaded image; for small tiled images its image is swapped for tileImage, so its
     * reported size grows tenfold after the first tiled paint.
     */
    ImageIcon icon;

    /**
     * Ten-by-ten pre-tiled copy of a small icon, built once; cleared whenever the image key
     * changes so the next tiled paint rebuilds it.
     */
    BufferedImage tileImage;

    /**
     * Source string of the last image loaded from a URL; paint methods compare it by reference
     * with getImageKey to decide whether to reload.
     */
    Object imageKey;

    /**
     * Space-joined tokens that parseStyle classed as offsets, keywords or lengths, trimmed;
     * paintBackground reads it as the position, taking only its first two tokens.
     */
    String extra;

    String size;

    /**
     * View being painted; supplies the element tag, the hosting container and the document whose
     * style sheet parseStyle uses during painting.
     */
    View view;

    /**
     * Static cache shared by every instance, mapping a source string to its own ImageIcon built on
     * the loaded Image; Hashtable synchronizes each single call.
     */
    static Hashtable imageCache = new Hashtable();

    /**
     * Order matters: parseStyle fills the string fields first, the color is then worked out, the
     * icon is loaded, and the attributes are stored last on every exit path.
     */
    public CssBackground(AttributeSet attrs, StyleSheet styleSheet, View view)
    {
        // Starting every string field as empty keeps the equals checks below free of null.
        this.extra = "";
        this.repeat = "";
        this.size = "";
        this.color = "";
        this.imageUrl = "";
        this.position = "";
        this.view = view;
        this.styleSheet = styleSheet;
        parseStyle(attrs, styleSheet);

        // A color given in the shorthand wins; otherwise the style sheet's own background color
        // for these attributes is used.
        if (!this.color.equals(""))
        {
            // Functional-notation branch: substring(5, length - 1) drops the first five characters
            // and the last one, so a 20-character token keeps characters 5 through 18 as the
            // component list.
            if (this.color.startsWith(textOf("")))
            {
                String colorVal = this.color.substring(5, this.color.length() - 1);
                StringTokenizer st = new StringTokenizer(colorVal, "");
                // Four slots for red, green, blue and alpha; slots whose token fails to parse stay
                // 0.
                float[] comp = new float[4];
                int index = 0;
                int tokenCount = st.countTokens();
                // Only exactly four components build a color; any other count leaves
                // backgroundColor null, so no fill is drawn.
                if (tokenCount == 4)
                {
                    while (st.hasMoreTokens())
                    {
                        try
                        {
                            // A component above 1 is read as a 0 to 255 value, so 128 becomes
                            // about 0.502, while 0.5 is kept as it is.
                            comp[index] = Float.parseFloat(st.nextToken());
                            // components above 1 are given on the 0..255 scale
                            if (comp[index] > 1.0F)
                            {
                                comp[index] = comp[index] / 255.0F;
                            }
                        }
                        catch (Throwable t)
                        {
                            t.printStackTrace();
                        }
                        // The index advances even when parsing fails, so later components still
                        // land in their own slots.
                        index++;
                    }
                    try
                    {
                        // The float Color constructor throws for any component outside 0 to 1,
                        // such as 300 (about 1.18 after division) or a negative value; the catch
                        // prints it and leaves the color null.
                        this.backgroundColor = new Color(comp[0], comp[1], comp[2], comp[3]);
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                }
                // This branch returns early, so it repeats the icon load and the attribute store
                // that end the constructor.
                getBackgroundIcon(attrs);
                this.attributes = attrs;
                return;
            }
            // A color token with this other prefix means no fill at all, so backgroundColor is set
            // to null on purpose.
            if (this.color.startsWith(textOf(""))) {
                this.backgroundColor = null;
                getBackgroundIcon(attrs);
                this.attributes = attrs;
                return;
            }

            // Names and hex forms go through the style sheet; a null result means no fill.
            this.backgroundColor = styleSheet.stringToColor(this.color);
        }
        else
        {
            this.backgroundColor = styleSheet.getBackground(attrs);
        }
        getBackgroundIcon(attrs);
        this.attributes = attrs;
    }

    /**
     * Re-reads the background shorthand into the string fields; called from the constructor and
     * again on every paintBackground call. The CssSpecialValue key is tried before the standard
     * CSS key; when neither is present all fields stay empty. Tokens are classed in a fixed order
     * and the first match wins; a later token of the same class replaces an earlier one, except
     * the offset class, which adds up in extra.
     */
    void parseStyle(AttributeSet attrs, StyleSheet styleSheet)
    {
        // Reset first so values left from an earlier call cannot survive when the shorthand has
        // since changed or disappeared.
        this.extra = "";
        this.repeat = "";
        this.size = "";
        this.color = "";
        this.imageUrl = "";
        this.position = "";
        Object val = attrs.getAttribute(CssSpecialValue.BACKGROUND);
        if (val == null)
            val = attrs.getAttribute(CSS.Attribute.BACKGROUND);
        if (val == null)
            return;
        String allStr = val.toString();
        if (allStr == null)
            return;
        // Every occurrence of one literal is removed from the whole value before tokenizing.
        allStr = EditorUtils.replace(val.toString(), textOf(""), "");

        // When the marker occurs, the value is cut at a terminator: if either image opening is
        // found, the terminator is searched from a second marker found at or after that opening;
        // otherwise the first terminator is used. The terminator itself is dropped, and text after
        // it is never classed.
        if (allStr.indexOf("") != -1)
        {
            int startIdx = allStr.indexOf(textOf(""));
            if (startIdx == -1)
                startIdx = allStr.indexOf(textOf(""));
            if (startIdx != -1)
            {
                int endIdx = allStr.indexOf("", allStr.indexOf("", startIdx));
                if (endIdx != -1)
                    allStr = allStr.substring(0, endIdx);
            }
            else
            {
                int endIdx = allStr.indexOf("");
                if (endIdx != -1)
                    allStr = allStr.substring(0, endIdx);
            }
        }
        // Splits on spaces only; runs of spaces produce no empty tokens, so charAt(0) below always
        // has a character to read.
        StringTokenizer quoteSt = new StringTokenizer(allStr, " ");
        while (quoteSt.hasMoreTokens())
        {
            String token = quoteSt.nextToken();

            // Tokens starting with either of these literals are kept whole; any other token is cut
            // at the first occurrence of a marker.
            if (!token.startsWith(textOf("")) && !token.startsWith(textOf("")))
            {
                if (token.indexOf("") != -1)
                    token = token.substring(0, token.indexOf(""));
            }

            // Matching uses the lower-cased copy, while the image and color fields keep the
            // token's original case.
            String ltoken = token.toLowerCase();
            if (ltoken.startsWith(textOf("")) || ltoken.startsWith(textOf("")))
            {
                this.imageUrl = token;
            } else if (ltoken.startsWith("") || ltoken.startsWith(textOf("")) || ltoken.startsWith(textOf(""))
                    || (styleSheet.stringToColor(token) != null && token.length() >= 3))
            {
                this.color = token;
            } else if (ltoken.equals(textOf("")) || ltoken.equals(textOf("")) || ltoken.equals(textOf(""))
                    || ltoken.equals(textOf("")))
            {
                this.repeat = token.toLowerCase();
            } else if (ltoken.equals(textOf("")) || ltoken.equals(textOf("")) || ltoken.equals(textOf(""))
                    || ltoken.equals(textOf("")) || ltoken.equals(textOf("")) || ltoken.endsWith("")
                    || ltoken.endsWith(textOf("")) || ltoken.endsWith(textOf(""))
                    || Character.isDigit(token.charAt(0)))
            {
                this.extra = this.extra + " " + token;
            } else if (ltoken.equals(textOf("")))
            {
                this.position = token.toLowerCase();
            } else if (ltoken.equals(textOf(""))) this.position = token
                    .toLowerCase();
        }
        // Trimming removes the space added before the first appended token, so the example becomes
        // "10px 20px".
        this.extra = this.extra.trim();
    }

    /**
     * Full painter: reloads a changed image, fills the box, clips, re-parses the shorthand so its
     * repeat and offsets override the long-hand attributes, then draws by repeat mode and
     * position. Both catch blocks print and swallow errors, so a failed paint leaves only what was
     * drawn before the failure.
     */
    public void paintBackground(Graphics g, float xf, float yf, float wf,
                                float hf, View view)
    {
        // Reference comparison; when the key object differs, the tile and icon are dropped and
        // reloaded from the view's current attributes rather than the stored ones.
        if (this.imageKey != getImageKey())
        {
            this.tileImage = null;
            this.icon = null;
            getBackgroundIcon(view.getAttributes());
        }
        try
        {
            // The fill is drawn first so the image lands on top of it.
            if (this.backgroundColor != null)
            {
                g.setColor(this.backgroundColor);
                g.fillRect((int) xf, (int) yf, (int) wf, (int) hf);
            }
            // Returning before the clip is changed means there is nothing to restore.
            if (this.icon == null)
                return;
            // The clip is saved so it can be restored after drawing; with no clip set, no clip is
            // added and none is restored.
            Rectangle oldClip = g.getClipRect();

            if (oldClip != null)
            {
                // Non-body elements clip to their own box. For the body the clip height is raised
                // to the scroll pane's height: hf 300 in a 600-high pane clips 600 high, and the
                // larger hf also drives the tiling loops. The cast needs the container's
                // grandparent to be a JScrollPane; otherwise the cast throws and the outer catch
                // ends the paint.
                if (this.view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute)
                        != HTML.Tag.BODY)
                {
                    g.clipRect((int) xf, (int) yf, (int) wf, (int) hf);
                }
                else if (this.view.getContainer() != null)
                {
                    // the body is clipped to at least the visible height of the scroll pane
                    JScrollPane scrollpane = (JScrollPane) this.view
                            .getContainer().getParent().getParent();
                    int ysp = scrollpane.getHeight();
                    if (ysp > hf) hf = ysp;
                    g.clipRect((int) xf, (int) yf, (int) wf, (int) hf);
                }
            }
            try
            {
                AttributeSet attr = this.attributes;

                // Long-hand repeat and position attributes are the starting values; the shorthand
                // may override them below.
                Object repeatAttr = attr.getAttribute(CSS.Attribute.BACKGROUND_REPEAT);
                Object apos = attr.getAttribute(CSS.Attribute.BACKGROUND_POSITION);
                Object special;
                // Without a standard position attribute, two attributes keyed by literal names are
                // looked up; when the first exists, the second supplies the position.
                if (apos != null && apos.toString() != null)
                {
                    special = attr.getAttribute(CssSpecialValue.BACKGROUND);
                } else
                {
                    special = attr.getAttribute(textOf(""));
                    if (special != null)
                        apos = attr.getAttribute(textOf(""));
                    special = attr.getAttribute(CssSpecialValue.BACKGROUND);
                }
                if (special == null)
                    attr.getAttribute(CSS.Attribute.BACKGROUND);
                // The document must be an EditorHtmlDocument, or the cast fails and the paint
                // stops in the outer catch.
                parseStyle(
                        attr,
                        ((EditorHtmlDocument) this.view.getElement()
                                .getDocument()).getStyleSheet());
                // Non-empty shorthand repeat and offset tokens replace the long-hand values.
                if (!this.repeat.equals(""))
                    repeatAttr = this.repeat;
                if (!this.extra.equals(""))
                    apos = this.extra;
                // Missing values become strings here: an empty position and a default repeat
                // literal, so the equals checks below never meet null.
                String position = (apos == null || apos.toString() == null) ? "" : apos.toString();
                String repeat = (repeatAttr == null || repeatAttr.toString() == null) ? textOf("")
                        : repeatAttr.toString();
                int cw = this.icon.getIconWidth();
                int ch = this.icon.getIconHeight();
                // An icon reporting zero or negative size is not drawn; with a step of zero the
                // tiling loops would never advance.
                if (ch > 0 && cw > 0)
                {
                    // Tiling in both directions happens only when the position is empty; with a
                    // position set, this repeat value falls through to the later branches.
                    if (repeat.equals(textOf("")) && position.equals(""))
                    {
                        // small images are pre-tiled into a larger image to paint faster
                        if (cw < 50 && ch < 50 && this.tileImage == null)
                        {
                            int tileCnt = 10;
                            this.tileImage = new BufferedImage(tileCnt * cw, tileCnt
                                    * ch, BufferedImage.TYPE_INT_ARGB);
                            for (int tx = 0; tx <= tileCnt * cw; tx += cw)
                            {
                                for (int ty = 0; ty <= tileCnt * ch; ty += ch)
                                {
                                    this.icon.paintIcon(null, this.tileImage.getGraphics(),
                                            tx, ty);
                                }
                            }
                            cw = tileCnt * cw;
                            ch = tileCnt * ch;
                            this.icon.setImage(this.tileImage);
                        }
                        int startx = (int) xf, starty = (int) yf;
                        if (position != null)
                        {
                            StringTokenizer posSt = new StringTokenizer(position.toString());
                            int pos_cnt = posSt.countTokens();
                            // Only the first two tokens count, read as horizontal then vertical;
                            // one token leaves the origin unchanged.
                            if (pos_cnt >= 2)
                            {
                                String spos = posSt.nextToken();
                                String spos2 = posSt.nextToken();
                                if (spos.indexOf("") != -1)
                                {
                                    spos = spos.substring(0, spos.indexOf(""));
                                    // Percent offsets place the image inside the free space: width
                                    // 400, icon 100 and 50 give 150 + xf.
                                    startx = (int) ((wf - this.icon.getIconWidth()) * Integer.parseInt(spos) / 100.0F
                                            + xf);
                                }
                                else
                                {
                                    try
                                    {
                                        // Other values are parsed as lengths and added to the
                                        // origin; a parse failure keeps the origin.
                                        startx = (int) (EditorUtils.parseLength(spos) + xf);
                                    } catch (Throwable t)
                                    {
                                    }
                                }
                                if (spos2.indexOf("") != -1)
                                {
                                    spos2 = spos2.substring(0, spos2.indexOf(""));
                                    starty = (int) ((hf - this.icon.getIconHeight()) * Integer.parseInt(spos2) / 100.0F
                                            + yf);
                                }
                                else
                                {
                                    try
                                    {
                                        starty = (int) (EditorUtils.parseLength(spos2) + yf);
                                    } catch (Throwable t)
                                    {
                                    }
                                }
                            }
                        }
                        yf = starty;
                        xf = startx;
                        // Tiles start at the computed origin and run to origin plus width, so a
                        // nonzero offset leaves the part of the box before it uncovered by tiles.
                        for (int tx = (int) xf; tx < (int) xf + wf; tx += cw)
                        {
                            for (int ty = (int) yf; ty < (int) yf + hf; ty += ch)
                            {
                                this.icon.paintIcon(null, g, tx, ty);
                            }
                        }
                    } else if (repeat.equals(textOf("")))
                    {
                        int ty = (int) yf;
                        if (position.equals(textOf("")))
                        {
                            // One keyword puts the row on the bottom edge: hf 300 and ch 40 give
                            // yf + 260.
                            ty = (int) yf + (int) (hf - ch);
                        }
                        else if (position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf("")))
                        {
                            // Centered vertically with integer ch / 2: hf 300 and ch 51 give yf +
                            // 150 - 25 = yf + 125.
                            ty = (int) yf + (int) (hf / 2.0F - ch / 2);
                        }
                        else
                        {
                            int tx = (int) xf;
                            int posY = (int) yf;
                            if (position != null)
                            {
                                StringTokenizer posSt = new StringTokenizer(position
                                        .toString());
                                int pos_cnt = posSt.countTokens();
                                if (pos_cnt >= 2)
                                {
                                    String spos = posSt.nextToken();
                                    String spos2 = posSt.nextToken();
                                    if (spos.indexOf("") != -1)
                                    {
                                        spos = spos.substring(0, spos.indexOf(""));
                                        tx = (int) ((wf - this.icon.getIconWidth()) * Integer.parseInt(spos) / 100.0F
                                                + xf);
                                    }
                                    else
                                    {
                                        try
                                        {
                                            // Edge keywords are matched case-insensitively: one
                                            // sets the left edge and the other puts the image's
                                            // right edge on the box's right edge.
                                            if (spos.trim().equalsIgnoreCase(textOf("")))
                                                tx = (int) xf;
                                            else if (spos.trim().equalsIgnoreCase(textOf("")))
                                                tx = (int) (xf + wf - cw);
                                            else
                                                tx = (int) (EditorUtils.parseLength(spos) + xf);
                                        } catch (Throwable t)
                                        {
                                        }
                                    }
                                    if (spos2.indexOf("") != -1)
                                    {
                                        spos2 = spos2.substring(0, spos2.indexOf(""));
                                        posY = (int) ((hf - this.icon.getIconHeight()) * Integer.parseInt(spos2) / 100.0F
                                                + yf);
                                    }
                                    else
                                    {
                                        try
                                        {
                                            if (spos2.trim().equalsIgnoreCase(textOf("")))
                                                posY = (int) yf;
                                            else if (spos2.trim().equalsIgnoreCase(textOf("")))
                                                posY = (int) (yf + hf - ch);
                                            else
                                                posY = (int) (EditorUtils.parseLength(spos2) + yf);
                                        } catch (Throwable t)
                                        {
                                        }
                                    }
                                }
                            }
                            ty = posY;
                            // The row then starts at the parsed horizontal offset rather than the
                            // box's left edge.
                            xf = tx;
                        }
                        // The row repeats across the box width at the icon's width step.
                        for (int i = (int) xf; i < (int) xf + wf; i += cw)
                        {
                            this.icon.paintIcon(null, g, i, ty);
                        }
                    } else if (repeat.equals(textOf("")))
                    {
                        int tx = (int) xf;
                        if (position.equals(textOf("")))
                        {
                            // One keyword puts the column on the right edge: wf 400 and cw 50 give
                            // xf + 350.
                            tx = (int) xf + (int) (wf - cw);
                        }
                        else if (position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")))
                        {
                            // Centered horizontally with integer cw / 2: wf 400 and cw 51 give xf
                            // + 200 - 25 = xf + 175.
                            tx = (int) xf + (int) (wf / 2.0F - cw / 2);
                        }
                        else if (position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf("")))
                        {
                            // These keywords also put the column on the right edge, like the
                            // single keyword above.
                            tx = (int) xf + (int) (wf - cw);
                        }
                        else
                        {
                            int posX = (int) xf;
                            int ty = (int) yf;
                            if (position != null)
                            {
                                StringTokenizer posSt = new StringTokenizer(position
                                        .toString());
                                int pos_cnt = posSt.countTokens();
                                if (pos_cnt >= 2)
                                {
                                    String spos = posSt.nextToken();
                                    String spos2 = posSt.nextToken();
                                    if (spos.indexOf("") != -1)
                                    {
                                        spos = spos.substring(0, spos.indexOf(""));
                                        posX = (int) ((wf - this.icon.getIconWidth()) * Integer.parseInt(spos) / 100.0F
                                                + xf);
                                    }
                                    else
                                    {
                                        try
                                        {
                                            if (spos.trim().equalsIgnoreCase(textOf("")))
                                                posX = (int) xf;
                                            else if (spos.trim().equalsIgnoreCase(textOf("")))
                                                posX = (int) (xf + wf - cw);
                                            else
                                                posX = (int) (EditorUtils.parseLength(spos) + xf);
                                        } catch (Throwable t)
                                        {
                                        }
                                    }
                                    if (spos2.indexOf("") != -1)
                                    {
                                        spos2 = spos2.substring(0, spos2.indexOf(""));
                                        ty = (int) ((hf - this.icon.getIconHeight()) * Integer.parseInt(spos2) / 100.0F
                                                + yf);
                                    }
                                    else
                                    {
                                        try
                                        {
                                            if (spos2.trim().equalsIgnoreCase(textOf("")))
                                                ty = (int) yf;
                                            else if (spos2.trim().equalsIgnoreCase(textOf("")))
                                                ty = (int) (yf + hf - ch);
                                            else
                                                ty = (int) (EditorUtils.parseLength(spos2) + yf);
                                        } catch (Throwable t)
                                        {
                                        }
                                    }
                                }
                            }
                            tx = posX;
                            // The column then starts at the parsed vertical offset instead of the
                            // box's top.
                            yf = ty;
                        }
                        for (int i = (int) yf; i < (int) yf + hf; i += ch)
                        {
                            this.icon.paintIcon(null, g, tx, i);
                        }
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) xf, (int) yf);
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        // Top edge, centered horizontally.
                        this.icon.paintIcon(null, g, (int) xf + (int) (wf / 2.0F - cw / 2),
                                (int) yf);
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        // Top-right corner: right edge at xf + wf.
                        this.icon.paintIcon(null, g, (int) (xf + wf - cw),
                                (int) yf);
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        // Left edge, centered vertically.
                        this.icon.paintIcon(null, g, (int) xf,
                                (int) yf + (int) (hf / 2.0F - ch / 2));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        // Right edge, centered vertically.
                        this.icon.paintIcon(null, g, (int) (xf + wf - cw),
                                (int) yf + (int) (hf / 2.0F - ch / 2));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")))
                    {
                        // Centered on both axes: wf 400, hf 300 and a 100x50 icon give xf + 150,
                        // yf + 125.
                        this.icon.paintIcon(null, g,
                                (int) xf + (int) (wf / 2.0F - cw / 2),
                                (int) yf + (int) (hf / 2.0F - ch / 2));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")))
                    {
                        // Bottom edge, centered horizontally.
                        this.icon.paintIcon(null, g,
                                (int) xf + (int) (wf / 2.0F - cw / 2), (int) yf + (int) (hf - ch));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        // Bottom-left corner.
                        this.icon.paintIcon(null, g, (int) xf, (int) yf + (int) (hf - ch));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")))
                    {
                        // Bottom-right corner: xf + wf - cw, yf + hf - ch.
                        this.icon.paintIcon(null, g, (int) xf + (int) (wf - cw),
                                (int) yf + (int) (hf - ch));
                    } else
                    {
                        // Any other position is parsed as two tokens; with fewer the image stays
                        // at the top-left.
                        int tx = (int) xf;
                        int ty = (int) yf;

                        if (position != null)
                        {
                            StringTokenizer posSt = new StringTokenizer(position
                                    .toString());
                            int pos_cnt = posSt.countTokens();
                            if (pos_cnt >= 2)
                            {
                                String spos = posSt.nextToken();
                                String spos2 = posSt.nextToken();
                                if (spos.indexOf("") != -1)
                                {
                                    spos = spos.substring(0, spos.indexOf(""));
                                    tx = (int) ((wf - this.icon.getIconWidth()) * Integer.parseInt(spos) / 100.0F
                                            + xf);
                                }
                                else
                                {
                                    try
                                    {
                                        if (spos.trim().equalsIgnoreCase(textOf("")))
                                            tx = (int) xf;
                                        else if (spos.trim().equalsIgnoreCase(textOf("")))
                                            tx = (int) (xf + wf - cw);
                                        else
                                            tx = (int) (EditorUtils.parseLength(spos) + xf);
                                    } catch (Throwable t)
                                    {
                                    }
                                }
                                if (spos2.indexOf("") != -1)
                                {
                                    spos2 = spos2.substring(0, spos2.indexOf(""));
                                    ty = (int) ((hf - this.icon.getIconHeight()) * Integer.parseInt(spos2) / 100.0F
                                            + yf);
                                }
                                else
                                {
                                    try
                                    {
                                        if (spos2.trim().equalsIgnoreCase(textOf("")))
                                            ty = (int) yf;
                                        else if (spos2.trim().equalsIgnoreCase(textOf("")))
                                            ty = (int) (yf + hf - ch);
                                        else
                                            ty = (int) (EditorUtils.parseLength(spos2) + yf);
                                    } catch (Throwable t)
                                    {
                                    }
                                }
                            }
                        }
                        this.icon.paintIcon(null, g, tx, ty);
                    }
                }
            } catch (Throwable t)
            {
                // Errors while drawing the image are printed here, so the clip restore that
                // follows still runs.
                t.printStackTrace();
            }
            // restore old clip
            if (oldClip != null) g.setClip(oldClip.x, oldClip.y,
                    oldClip.width, oldClip.height);
        } catch (Throwable e)
        {
            // Catches errors from the fill or clip steps, including the scroll pane cast.
            e.printStackTrace();
        }
    }

    /**
     * Lighter painter: it reads only the long-hand repeat and position attributes and never
     * re-parses the shorthand. Tiling ignores the position, the row and column modes also accept a
     * position that merely contains one literal, and free positions need exactly two tokens with
     * no edge keywords.
     */
    public void paintBackgroundSimple(Graphics g, float xf, float yf,
                                      float wf, float hf, View view)
    {
        // Same reload check as paintBackground: a different key object clears the tile and icon
        // and reloads from the view's attributes.
        if (this.imageKey != getImageKey())
        {
            this.tileImage = null;
            this.icon = null;
            getBackgroundIcon(view.getAttributes());
        }
        try
        {
            if (this.backgroundColor != null)
            {
                g.setColor(this.backgroundColor);
                g.fillRect((int) xf, (int) yf, (int) wf, (int) hf);
            }
            if (this.icon == null)
            {
                return;
            }
            Rectangle oldClip = g.getClipRect();

            if (oldClip != null)
            {
                // Same clipping rule as paintBackground, including the raised body height and its
                // JScrollPane cast.
                if (this.view.getElement().getAttributes()
                        .getAttribute(StyleConstants.NameAttribute) != HTML.Tag.BODY)
                {
                    g.clipRect((int) xf, (int) yf, (int) wf, (int) hf);
                }
                else if (this.view.getContainer() != null)
                {
                    // the body is clipped to at least the visible height of the scroll pane
                    JScrollPane scrollpane = (JScrollPane) this.view
                            .getContainer().getParent().getParent();
                    int ysp = scrollpane.getHeight();
                    if (ysp > hf)
                    {
                        hf = ysp;
                    }
                    g.clipRect((int) xf, (int) yf, (int) wf, (int) hf);
                }
            }
            try
            {
                AttributeSet attr = this.attributes;

                Object repeatAttr = attr.getAttribute(CSS.Attribute.BACKGROUND_REPEAT);
                Object apos = attr.getAttribute(CSS.Attribute.BACKGROUND_POSITION);
                String position = (apos == null || apos.toString() == null) ? "" : apos.toString();
                String repeat = (repeatAttr == null || repeatAttr.toString() == null) ? textOf("")
                        : repeatAttr.toString();
                int cw = this.icon.getIconWidth();
                int ch = this.icon.getIconHeight();
                if (ch > 0 && cw > 0)
                {
                    // Tiles in both directions from the box origin whenever the repeat matches,
                    // whatever the position says.
                    if (repeat.equals(textOf("")))
                    {
                        // small images are pre-tiled into a larger image to paint faster
                        if (cw < 50 && ch < 50 && this.tileImage == null)
                        {
                            int tileCnt = 10;
                            this.tileImage = new BufferedImage(tileCnt * cw, tileCnt
                                    * ch, BufferedImage.TYPE_INT_ARGB);
                            for (int tx = 0; tx <= tileCnt * cw; tx += cw)
                            {
                                for (int ty = 0; ty <= tileCnt * ch; ty += ch)
                                {
                                    this.icon.paintIcon(null, this.tileImage.getGraphics(),
                                            tx, ty);
                                }
                            }
                            cw = tileCnt * cw;
                            ch = tileCnt * ch;
                            this.icon.setImage(this.tileImage);
                        }

                        for (int tx = (int) xf; tx < (int) xf + wf; tx += cw)
                        {
                            for (int ty = (int) yf; ty < (int) yf + hf; ty += ch)
                            {
                                this.icon.paintIcon(null, g, tx, ty);
                            }
                        }
                    } else if (repeat.equals(textOf("")))
                    {
                        int ty = (int) yf;
                        // A position that contains this literal anywhere, or equals the other,
                        // puts the row on the bottom edge.
                        if (position.indexOf(textOf("")) != -1 || position.equals(textOf("")))
                        {
                            ty = (int) yf + (int) (hf - ch);
                        }
                        else if (position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf("")))
                        {
                            ty = (int) yf + (int) (hf / 2.0F - ch / 2);
                        }
                        for (int i = (int) xf; i < (int) xf + wf; i += cw)
                        {
                            this.icon.paintIcon(null, g, i, ty);
                        }

                    } else if (repeat.equals(textOf("")))
                    {
                        int tx = (int) xf;
                        // A position containing this literal, or equal to the other, puts the
                        // column on the right edge.
                        if (position.indexOf(textOf("")) != -1 || position.equals(textOf("")))
                        {
                            tx = (int) xf + (int) (wf - cw);
                        }
                        else if (position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")) || position.equals(textOf(""))
                                || position.equals(textOf("")))
                        {
                            tx = (int) xf + (int) (wf / 2.0F - cw / 2);
                        }
                        for (int i = (int) yf; i < (int) yf + hf; i += ch)
                        {
                            this.icon.paintIcon(null, g, tx, i);
                        }
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) xf, (int) yf);
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) xf + (int) (wf / 2.0F - cw / 2),
                                (int) yf);
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) (xf + wf - cw),
                                (int) yf);
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) xf,
                                (int) yf + (int) (hf / 2.0F - ch / 2));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) (xf + wf - cw),
                                (int) yf + (int) (hf / 2.0F - ch / 2));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g,
                                (int) xf + (int) (wf / 2.0F - cw / 2),
                                (int) yf + (int) (hf / 2.0F - ch / 2));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g,
                                (int) xf + (int) (wf / 2.0F - cw / 2), (int) yf + (int) (hf - ch));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")) || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) xf, (int) yf + (int) (hf - ch));
                    } else if (position.equals(textOf("")) || position.equals(textOf(""))
                            || position.equals(textOf("")))
                    {
                        this.icon.paintIcon(null, g, (int) xf + (int) (wf - cw),
                                (int) yf + (int) (hf - ch));
                    } else
                    {
                        int tx = (int) xf;
                        int ty = (int) yf;
                        if (position != null)
                        {
                            StringTokenizer posSt = new StringTokenizer(position
                                    .toString());
                            int pos_cnt = posSt.countTokens();
                            // Exactly two tokens are needed here; three or more leave the image at
                            // the top-left.
                            if (pos_cnt == 2)
                            {
                                String spos = posSt.nextToken();
                                String spos2 = posSt.nextToken();
                                if (spos.indexOf("") != -1)
                                {
                                    spos = spos.substring(0, spos.indexOf(""));
                                    tx = (int) ((wf - this.icon.getIconWidth()) * Integer.parseInt(spos) / 100.0F
                                            + xf);
                                }
                                else
                                {
                                    try
                                    {
                                        // Offsets are plain lengths only, with no edge keywords; a
                                        // parse failure keeps the origin.
                                        tx = (int) (EditorUtils.parseLength(spos) + xf);
                                    } catch (Throwable t)
                                    {
                                    }
                                }
                                if (spos2.indexOf("") != -1)
                                {
                                    spos2 = spos2.substring(0, spos2.indexOf(""));
                                    ty = (int) ((hf - this.icon.getIconHeight()) * Integer.parseInt(spos2) / 100.0F
                                            + yf);
                                }
                                else
                                {
                                    try
                                    {
                                        ty = (int) (EditorUtils.parseLength(spos2) + yf);
                                    } catch (Throwable t)
                                    {
                                    }
                                }
                            }
                        }
                        this.icon.paintIcon(null, g, tx, ty);
                    }
                }
            } catch (Throwable t)
            {
                t.printStackTrace();
            }
            // restore old clip
            if (oldClip != null) g.setClip(oldClip.x, oldClip.y,
                    oldClip.width, oldClip.height);
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the object that identifies the current image: the CSS image attribute, else the HTML
     * background attribute, but the shorthand image token whenever it is non-empty. Paint methods
     * compare this result by reference with imageKey.
     */
    Object getImageKey()
    {
        Object src = this.attributes.getAttribute(CSS.Attribute.BACKGROUND_IMAGE);

        if (src == null)
            src = this.attributes.getAttribute(HTML.Attribute.BACKGROUND);

        try {
            // an image taken from the background shorthand takes precedence
            src = this.imageUrl.equals("") ? src : this.imageUrl;
        } catch (Throwable t) {}

        return src;
    }

    /**
     * Loads the icon from a locally defined image attribute, else from the shorthand token, and
     * returns null when there is none. Returning early for an editor that skips document images
     * leaves any existing icon in place.
     */
    ImageIcon getBackgroundIcon(AttributeSet attr)
    {
        try
        {
            // Any failure while finding the editor is swallowed, and loading goes ahead.
            HTMLEditor he = EditorUtils.findEditor(this.view.getContainer());
            if (he != null && he.isDontLoadDocumentImages())
                return null;

        } catch (Throwable e)
        {
        }

        Object src = attr.getAttribute(CSS.Attribute.BACKGROUND_IMAGE);

        if (src == null)
            src = attr.getAttribute(HTML.Attribute.BACKGROUND);

        // Values equal to this literal count as no image.
        if (src != null && src.toString() != null && !src.toString().equals(textOf("")))
        {
            // isDefined looks only at this set, not at resolving parents, so an image inherited
            // from a parent falls through to the shorthand token.
            if (attr.isDefined(CSS.Attribute.BACKGROUND_IMAGE))
                return loadImageUrl(src.toString());
            if (attr.isDefined(HTML.Attribute.BACKGROUND))
                return loadImageUrl(src.toString());
        }
        if (this.imageUrl.equals("")) return null;
        return loadImageUrl(this.imageUrl);
    }

    /**
     * Returns the icon for a source string, trying the shared cache first and otherwise resolving
     * and loading the URL once, then storing a copy in the cache. Any failure during loading
     * returns null.
     */
    ImageIcon loadImageUrl(String src)
    {
        if (imageCache.get(src) != null)
        {
            // A cache hit wraps the cached Image in a new ImageIcon, so swapping in a tile image
            // later changes only this instance's icon, not the cached entry.
            this.icon = new ImageIcon(((ImageIcon) imageCache.get(src)).getImage());
            return this.icon;
        }
        // Sources starting with this prefix are never loaded.
        if (src == null || src.startsWith(textOf("")))
        {
            return null;
        }

        // Recorded before loading so the paint methods can tell later whether the image source has
        // changed.
        this.imageKey = src;
        // The try block is the body of this if: an icon that is already set is not reloaded, only
        // cached under this source and returned.
        if (this.icon == null)
        try
        {
            if (EditorUtils.extractUrl(src.toString()).startsWith(textOf("")))
                return null;
            // The extracted reference is resolved against the style sheet's base; a malformed
            // result throws and the method returns null.
            URL imgUrl = new URL(this.styleSheet.getBase(), EditorUtils.extractUrl(src.toString()));
            if (imgUrl != null)
            {
                // URLs with this prefix have one literal replaced by another before loading.
                if (imgUrl.toString().startsWith(textOf("")))
                {
                    imgUrl = new URL(EditorUtils
                            .replace(imgUrl.toString(), textOf(""),
                                    textOf("")));
                }

                if (imgUrl.toString().toLowerCase().startsWith(textOf("")))
                {
                    this.icon = new ImageIcon(imgUrl);
                }
                else this.icon = new ImageIcon(imgUrl);

            }
            if (this.icon != null && src != null)
            {
                Hashtable ht = imageCache;
                // Only a new ImageIcon wrapping the same Image goes into the cache, not this.icon
                // itself.
                if (!ht.contains(src))
                {
                    ht.put(src, new ImageIcon(this.icon.getImage()));
                }
            }
        } catch (Throwable t)
        {
            return null;
        }
        if (this.icon != null && src != null)
        {
            Hashtable ht = imageCache;
            if (!ht.contains(src))
            {
                ht.put(src, new ImageIcon(this.icon.getImage()));
            }
        }
        return this.icon;
    }

    /**
     * On the event dispatch thread it marks the view's preferences changed on both axes at once;
     * from any other thread it posts a BackgroundRefreshTask built on this instance to that
     * thread.
     */
    private void repaint()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            this.view.preferenceChanged(null, true, true);
            return;
        }
        SwingUtilities.invokeLater(new BackgroundRefreshTask(this));
    }

    /**
     * Static entry point, inside the package, to the private repaint.
     */
    static void repaintFor(CssBackground css)
    {
        css.repaint();
    }

    // Decodes a string literal that is stored in encoded form.
    private static String textOf(String text) {
        // Works on a copy of the characters, so the returned string has the same length as the
        // input.
        char[] charArray = text.toCharArray();
        int len = charArray.length;
        int i = 0;
        while (i < len) {
            char key;
            // The key repeats every five characters: position 0 uses the first of five fixed
            // values, position 5 uses it again, and so on.
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 23;
                    break;
            }
            // XOR with the same key is its own inverse, so running the result through this method
            // again gives back the input.
            charArray[i] = (char) (charArray[i] ^ key);
            i++;
        }
        return new String(charArray);
    }
}

/*
 * Lays out HTML through the project's kit in a visible JFrame and inspects the resulting view tree
 * and its geometry. The layOut method writes a 40 by 30 PNG to the temporary directory and builds
 * a page with paragraphs, lists, a table, one loadable and one missing image, a form with a left
 * float and controls, a rule and a comment. On the event thread it shows the page, sizes the root
 * view, collects every view depth-first into views and copies the document text. The tests then
 * check which view classes appear, their spans, and the positions that modelToView2D and
 * viewToModel2D return. The close method disposes frame after each test, so each test must assign
 * it.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.View;
import javax.swing.text.html.FormView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlViewFactoryTest {

    /**
     * JUnit fills this field with a temporary directory for the test and deletes it afterwards.
     */
    @TempDir
    File dir;

    JFrame frame;
    JEditorPane pane;
    /**
     * collect fills this list in preorder, root first, so each lookup by class finds the outermost
     * matching view.
     */
    List<View> views = new ArrayList<>();
    String text;

    void layOut() throws Exception {
        File png = new File(dir, "dot.png");
        // These pixel sizes, 40 by 30, are what the EmbeddedImageView's preferred spans are later
        // compared with.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        String html = "<html><body>"
                + "<p>first paragraph</p><p>second paragraph</p>"
                + "<ol><li>one</li><li>two</li></ol><ul><li>dot</li></ul>"
                + "<table border=1><tr><td>a1</td><td>b1</td></tr><tr><td>a2</td><td>b2</td></tr></table>"
                + "<p><img src=\"" + png.toURI() + "\"><img src=\"" + new File(dir, "missing.png").toURI() + "\"></p>"
                + "<form><div style=\"float:left;width:120px\">floating</div><p>beside the float</p>"
                + "<input type=text name=q><select name=s><option>x</option></select></form>"
                + "<hr><!-- a comment --><p>last</p>"
                + "</body></html>";
        // Components are built and measured on the event dispatch thread, and invokeAndWait blocks
        // until that is done, so pane, frame, views and text are set when layOut returns.
        SwingUtilities.invokeAndWait(() -> {
            pane = new LayoutContainer();
            pane.setEditorKit(new StyledHtmlEditorKit());
            frame = new JFrame();
            frame.getContentPane().add(pane);
            frame.setSize(600, 900);
            frame.setVisible(true);
            pane.setText(html);
            frame.validate();
            View root = pane.getUI().getRootView(pane);
            // Sizing the root view to the pane lays the tree out at that width before it is walked
            // and measured.
            root.setSize(pane.getWidth(), pane.getHeight());
            collect(root);
            try {
                // getText throws a checked BadLocationException, which a Runnable cannot pass on,
                // so it is rethrown unchecked.
                text = pane.getDocument().getText(0, pane.getDocument().getLength());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    void collect(View v) {
        views.add(v);
        for (int i = 0; i < v.getViewCount(); i++)
            collect(v.getView(i));
    }

    /**
     * For each class, the first matching view in preorder is measured; the 0 to 10000 bounds
     * reject negative, NaN or runaway preferred spans, because any comparison with NaN is false.
     */
    void assertLaidOut(Class<?>... kinds) {
        for (Class<?> kind : kinds) {
            View v = views.stream().filter(kind::isInstance).findFirst()
                    .orElseThrow(() -> new AssertionError("no " + kind.getSimpleName() + " in the view tree"));
            float w = v.getPreferredSpan(View.X_AXIS), h = v.getPreferredSpan(View.Y_AXIS);
            assertTrue(w >= 0 && w <= 10000 && h >= 0 && h <= 10000, kind.getSimpleName() + " " + w + "x" + h);
        }
    }

    /**
     * getBounds widens the Rectangle2D from modelToView2D to the smallest enclosing int Rectangle.
     */
    Rectangle box(int offset) throws Exception {
        return pane.modelToView2D(offset).getBounds();
    }

    // a click on the left half of a character maps to that character's offset, and back
    void assertClickMaps(String word) throws Exception {
        // Adding one selects the word's second character, so the offset lies inside the word: for
        // second, the offset of the e.
        int offset = text.indexOf(word) + 1;
        Rectangle r = box(offset);
        // The point is one pixel right of the character's left edge and halfway down its line,
        // inside its left half, so it should resolve to the same offset.
        int hit = pane.viewToModel2D(new Point(r.x + 1, r.y + r.height / 2));
        assertEquals(offset, hit, word);
        // Mapping the hit back must give the same left edge, so both directions agree.
        assertEquals(r.x, box(hit).x, word);
    }

    @Test
    void tablesImagesFormsAndCommentsGetTheProjectViews() throws Exception {
        layOut();
        // Each listed class must occur somewhere in the tree; FormView is what Swing uses for the
        // input and select controls.
        assertLaidOut(EditorTableView.class, TableCellView.class, EmbeddedImageView.class, FormView.class,
                CommentView.class);
        // assertLaidOut has already proved that such a view exists, so get cannot come up empty.
        View image = views.stream().filter(EmbeddedImageView.class::isInstance).findFirst().get();
        assertEquals(40f, image.getPreferredSpan(View.X_AXIS));
        assertEquals(30f, image.getPreferredSpan(View.Y_AXIS));
        // the image that doesn't load paints as an icon once its loading fails
        for (int i = 0; i < 50; i++) {
            // Fifty paints 20 ms apart give the missing image about a second to fail loading
            // asynchronously; nothing is asserted, so the loop only requires that painting in
            // either state does not throw.
            SwingUtilities.invokeAndWait(() -> pane.paint(new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB).getGraphics()));
            Thread.sleep(20);
        }
        View table = views.stream().filter(EditorTableView.class::isInstance).findFirst().get();
        // A maximum equal to the preferred height means the table does not stretch vertically
        // beyond its content.
        assertEquals(table.getPreferredSpan(View.Y_AXIS), table.getMaximumSpan(View.Y_AXIS));
        SwingUtilities.invokeAndWait(() -> {
            try {
                // the kit's default style sheet indents the list
                assertTrue(box(text.indexOf("one")).x > box(text.indexOf("first")).x + 20);
                // Click mapping is checked in a plain paragraph and then in b2, the second cell of
                // the second table row.
                assertClickMaps("second");
                assertClickMaps("b2");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void aFormsBlockViewPutsTheFloatLeftOfTheTextBesideIt() throws Exception {
        layOut();
        // The form's block must be laid out by a DashedBorderView.
        assertLaidOut(DashedBorderView.class);
        SwingUtilities.invokeAndWait(() -> {
            try {
                Rectangle floated = box(text.indexOf("floating"));
                Rectangle beside = box(text.indexOf("beside"));
                // 120 is the float's CSS width, so the paragraph beside it must start at or past
                // the float's right edge; the next assertion requires both to sit on roughly the
                // same line.
                assertTrue(floated.x < beside.x && beside.x >= 120, floated + " / " + beside);
                assertTrue(Math.abs(floated.y - beside.y) < floated.height, floated + " / " + beside);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void aLeftFloatThatFillsTheRowSitsBesideTheFloatBeforeIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            pane = new LayoutContainer();
            pane.setEditorKit(new StyledHtmlEditorKit());
            frame = new JFrame();
            frame.getContentPane().add(pane);
            // gives the form an even width, so two half-width floats fill its row exactly
            frame.setSize(601, 400);
            frame.setVisible(true);
            // The first float clears left, and each float takes half the form's width, so two of
            // them exactly fill one row.
            pane.setText("<html><body><form><p>intro</p><div style=\"float:left;clear:left;width:50%\">one</div>"
                    + "<div style=\"float:left;width:50%\">two</div><p>after</p></form></body></html>");
            frame.validate();
            View root = pane.getUI().getRootView(pane);
            root.setSize(pane.getWidth(), pane.getHeight());
            collect(root);
            try {
                text = pane.getDocument().getText(0, pane.getDocument().getLength());
                Rectangle one = box(text.indexOf("one"));
                Rectangle two = box(text.indexOf("two"));
                // The view found as a DashedBorderView is cast to FloatingBlockView, so this only
                // works if that instance is also a FloatingBlockView.
                FloatingBlockView form = (FloatingBlockView) views.stream().filter(DashedBorderView.class::isInstance).findFirst().get();
                // The assertion requires entries 1 and 2 of widths to add up exactly to
                // availableSpan, which the even frame width makes possible for two 50% floats.
                assertEquals(form.availableSpan, form.widths[1] + form.widths[2]);
                // The same y means the second float was placed on the first float's row and did
                // not wrap below it.
                assertEquals(one.y, two.y, one + " / " + two);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void paintingASmallCachedBackgroundTwiceLeavesTheCachedIconAsItWas() throws Exception {
        File png = new File(dir, "tile.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "url(" + png.toURI() + ")";
        // The icon is seeded under the exact url(...) string the cell's style uses, so painting
        // finds this 4 by 4 icon in the static cache.
        CssBackground.imageCache.put(url, new ImageIcon(png.getPath()));
        SwingUtilities.invokeAndWait(() -> {
            pane = new LayoutContainer();
            pane.setEditorKit(new StyledHtmlEditorKit());
            frame = new JFrame();
            frame.getContentPane().add(pane);
            frame.setSize(300, 200);
            frame.setVisible(true);
            pane.setText("<html><body><table><tr><td style=\"background-image:" + url + "\">tiled</td></tr></table></body></html>");
            frame.validate();
            // The second paint runs on whatever the first one left in the cache.
            for (int i = 0; i < 2; i++)
                pane.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
        // remove both fetches the icon and clears the static cache so later tests don't see it;
        // its 4 by 4 size shows that painting did not replace or rescale it.
        ImageIcon cached = (ImageIcon) CssBackground.imageCache.remove(url);
        assertEquals(4, cached.getIconWidth());
        assertEquals(4, cached.getIconHeight());
    }
}

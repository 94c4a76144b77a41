/*
 * Draws an HTML image element inside a Swing text view and handles its loading. syncState runs
 * lazily from getPreferredSpan and paint, and only while the RELOAD bit is set; changedUpdate sets
 * that bit again. It reads the size attributes, resolves SRC against the document base and checks
 * a URL-keyed cache shared by all views. It then hands loading to ImageLoadTask, which runs at
 * once when the size attributes are incomplete and on its own thread otherwise. As the
 * ImageObserver, imageUpdate refreshes the size and requests relayout or repaint as pixels arrive.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The view of an IMG element. It draws the image once it is loaded; before that,
 * or when it cannot be loaded, it draws an icon and the alternative text.
 */
public class EmbeddedImageView extends View implements ImageObserver {
  // flags: the attributes must be read again / the size is given by the attributes
  static final int RELOAD = 1;
  /**
   * RELOAD and SIZE_SET are separate bits of flags; updateSize sets SIZE_SET only when both WIDTH
   * and HEIGHT are positive.
   */
  static final int SIZE_SET = 4;
  // size of the icon drawn in place of a missing image
  static final int ICON_SIZE = 38;

  /**
   * Keyed by resolved URL and shared by every view; a hit in syncState skips loading.
   */
  static Hashtable imageCache = new Hashtable();
  /**
   * Built once on first use and shared by all views.
   */
  static Icon loadingIcon;

  Image image;
  /**
   * Stay -1 until an attribute or the image gives a size; getPreferredSpan then falls back to
   * ICON_SIZE.
   */
  int width = -1;
  int height = -1;
  /**
   * Starts with RELOAD set, so the first layout or paint reads the attributes.
   */
  int flags = RELOAD;
  ImageObserver observer = this;
  /**
   * Each side gets its space attribute plus BORDER, so the left equals the right and the top
   * equals the bottom.
   */
  short leftInset, rightInset, topInset, bottomInset;
  Rectangle allocation = new Rectangle();
  Rectangle shapeBounds = new Rectangle();
  private View altView;

  public EmbeddedImageView(Element elem) {
    super(elem);
  }

  public URL getSource() {
    Object src = getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
    if (src == null)
      return null;
    try {
      return new URL(((HTMLDocument) getDocument()).getBase(), src.toString());
    } catch (MalformedURLException e) {
      return null;
    }
  }

  // The image is read at once when the attributes do not give its size, so the layout sees it.
  boolean loadsSynchronously() {
    return (flags & SIZE_SET) == 0;
  }

  /**
   * RELOAD is cleared before any work, so later calls do nothing until changedUpdate sets it
   * again. updateSize runs first so SIZE_SET is current when loadsSynchronously picks the thread.
   */
  void syncState() {
    if ((flags & RELOAD) == 0)
      return;
    flags &= ~RELOAD;
    updateSize();
    URL src = getSource();
    if (src == null)
      return;
    Image cached = (Image) imageCache.get(src);
    if (cached != null) {
      image = cached;
      // Fills the dimensions the attributes leave unset from the cached image.
      updateSize();
      return;
    }
    ImageLoadTask task = new ImageLoadTask(this, src);
    if (loadsSynchronously())
      task.run();
    else
      new Thread(task).start();
  }

  /**
   * With WIDTH="100", no HEIGHT and a 40x30 image, SIZE_SET is cleared and the size becomes
   * 100x30. BORDER=2 with HSPACE=5 gives left and right insets of 7.
   */
  protected void updateSize() {
    int w = getIntAttr(HTML.Attribute.WIDTH, -1);
    int h = getIntAttr(HTML.Attribute.HEIGHT, -1);
    if (w > 0 && h > 0)
      flags |= SIZE_SET;
    else
      flags &= ~SIZE_SET;
    if (w <= 0 && image != null)
      w = image.getWidth(observer);
    if (h <= 0 && image != null)
      h = image.getHeight(observer);
    width = w;
    height = h;
    int border = getIntAttr(HTML.Attribute.BORDER, 0);
    leftInset = rightInset = (short) (getIntAttr(HTML.Attribute.HSPACE, 0) + border);
    topInset = bottomInset = (short) (getIntAttr(HTML.Attribute.VSPACE, 0) + border);
  }

  private int getIntAttr(HTML.Attribute name, int deflt) {
    Object value = getElement().getAttributes().getAttribute(name);
    if (value == null)
      return deflt;
    try {
      // Negative numbers become 0, which updateSize treats as unset. Text such as "50%" fails to
      // parse and yields deflt.
      return Math.max(0, Integer.parseInt(value.toString().trim()));
    } catch (NumberFormatException e) {
      return deflt;
    }
  }

  /**
   * The size is updated on the calling thread, which may be the loader's, while the layout notice
   * is posted to the event thread.
   */
  static void onImageLoaded(EmbeddedImageView view) {
    view.updateSize();
    SwingUtilities.invokeLater(new PreferenceChangeNotifier(view));
  }

  static void repaintImage(EmbeddedImageView view) {
    ContainerUpdater.update(view.getContainer());
  }

  /**
   * An image reports -1 for a dimension it does not yet know, so this is false until both
   * dimensions are known.
   */
  boolean hasPixels(Image img) {
    return img != null && img.getHeight(observer) > 0 && img.getWidth(observer) > 0;
  }

  Icon getLoadingIcon() {
    if (loadingIcon == null) {
      BufferedImage img = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
      Graphics g = img.getGraphics();
      g.setColor(Color.gray);
      g.drawRect(0, 0, ICON_SIZE - 1, ICON_SIZE - 1);
      g.dispose();
      loadingIcon = new ImageIcon(img);
    }
    return loadingIcon;
  }

  View getAltView() {
    if (altView == null) {
      Object alt = getElement().getAttributes().getAttribute(HTML.Attribute.ALT);
      if (alt == null)
        return null;
      altView = new InlineTextView(this, getElement(), alt.toString());
      altView.setParent(this);
    }
    return altView;
  }

  boolean isSelected() {
    Container c = getContainer();
    if (!(c instanceof JTextComponent))
      return false;
    JTextComponent tc = (JTextComponent) c;
    int p0 = tc.getSelectionStart();
    int p1 = tc.getSelectionEnd();
    // True only for a non-empty selection covering the whole element. For an element at 10..11, a
    // selection of 10..11 counts but a caret at 10 does not.
    return p0 != p1 && p0 <= getStartOffset() && p1 >= getEndOffset();
  }

  void paintHighlights(Graphics g, Shape a) {
    Container c = getContainer();
    if (c instanceof JTextComponent) {
      JTextComponent tc = (JTextComponent) c;
      Highlighter h = tc.getHighlighter();
      if (h instanceof LayeredHighlighter)
        ((LayeredHighlighter) h).paintLayeredHighlights(g, getStartOffset(), getEndOffset(), a, tc, this);
    }
  }

  /**
   * With border 2 and a left inset of 7, the rings start at r.x+5 and shrink by one pixel per
   * ring, ending flush with the image area.
   */
  void paintBorder(Graphics g, Rectangle r) {
    int border = getIntAttr(HTML.Attribute.BORDER, 0);
    if (border <= 0)
      return;
    AttributeSet attr = getAttributes();
    Color color = (attr != null && getDocument() instanceof StyledDocument)
        ? ((StyledDocument) getDocument()).getForeground(attr) : Color.black;
    g.setColor(color);
    int x = r.x + leftInset - border;
    int y = r.y + topInset - border;
    int w = r.width - leftInset - rightInset + 2 * border;
    int h = r.height - topInset - bottomInset + 2 * border;
    for (int i = 0; i < border; i++)
      g.drawRect(x + i, y + i, w - 2 * i - 1, h - 2 * i - 1);
  }

  public float getPreferredSpan(int axis) {
    syncState();
    if (axis == X_AXIS)
      return (width > 0 ? width : ICON_SIZE) + leftInset + rightInset;
    return (height > 0 ? height : ICON_SIZE) + topInset + bottomInset;
  }

  public float getAlignment(int axis) {
    // An alignment of 1 on Y sets the image's bottom on the text baseline.
    return axis == Y_AXIS ? 1.0f : super.getAlignment(axis);
  }

  public void paint(Graphics g, Shape a) {
    syncState();
    Rectangle r = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
    paintHighlights(g, a);
    paintBorder(g, r);
    int x = r.x + leftInset;
    int y = r.y + topInset;
    int w = r.width - leftInset - rightInset;
    int h = r.height - topInset - bottomInset;
    if (hasPixels(image)) {
      g.drawImage(image, x, y, w, h, observer);
      return;
    }
    getLoadingIcon().paintIcon(getContainer(), g, x, y);
    View alt = getAltView();
    // The alt text sits to the right of the icon and is drawn only when there is width beyond the
    // icon.
    if (alt != null && w > ICON_SIZE)
      alt.paint(g, new Rectangle(x + ICON_SIZE, y, w - ICON_SIZE, h));
  }

  public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
    int p0 = getStartOffset();
    int p1 = getEndOffset();
    if (pos < p0 || pos > p1)
      throw new BadLocationException(null, pos);
    Rectangle r = a.getBounds();
    // The end offset maps to the right edge and every other valid position to the left edge, with
    // zero width.
    if (pos == p1)
      r.x += r.width;
    r.width = 0;
    return r;
  }

  public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
    Rectangle r = a.getBounds();
    // A click in the left half gives the start offset, one in the right half gives the end.
    if (x < r.x + r.width / 2) {
      bias[0] = Position.Bias.Forward;
      return getStartOffset();
    }
    bias[0] = Position.Bias.Backward;
    return getEndOffset();
  }

  public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
    flags |= RELOAD;
    altView = null;
    super.changedUpdate(e, a, f);
    // Requests relayout so the next getPreferredSpan runs syncState again.
    preferenceChanged(null, true, true);
  }

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
    if ((infoflags & (ERROR | ABORT)) != 0) {
      // an image that doesn't load is none, and no longer asked its size
      image = null;
      onImageLoaded(this);
      repaintImage(this);
      return false;
    }
    // Size reports matter only for the current image and only when the attributes do not fix the
    // size.
    if ((infoflags & (WIDTH | HEIGHT)) != 0 && img == image && (flags & SIZE_SET) == 0)
      onImageLoaded(this);
    if ((infoflags & (SOMEBITS | FRAMEBITS | ALLBITS)) != 0)
      repaintImage(this);
    // Returning false stops further updates from the image once ALLBITS arrives.
    return (infoflags & ALLBITS) == 0;
  }
}

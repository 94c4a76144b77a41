/*
 * Maps HTML elements to the Swing views that lay them out, extending the stock HTML view factory.
 * create reads the element's tag and two system properties, and the result of those lookups picks
 * one of two environment-specific tag tables, or neither. Tags those tables leave unmatched go
 * through shared checks, where unknown tags are resolved through EditorOptions. Anything else goes
 * to the default factory. Table views made in the second environment branch also leave shared
 * state behind: the last table view, a border view queued in views, and a repaint task posted to
 * the event thread.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ObjectView;

public class ColumnOwnerView extends HTMLEditorKit.HTMLFactory {

	/**
	 * Most recent table view from the second environment branch; it is set just before its border
	 * view is built from it.
	 */
	View lastView;
	/**
	 * Collects one TableBorderView for each table created in the second environment branch;
	 * entries are only added here.
	 */
	Vector views;
	private final CharsetHtmlEditorKit host;

	public ColumnOwnerView(final CharsetHtmlEditorKit host) {
		super();
		this.host = host;
		views = new Vector();
	}
	private void initialize() {
	}
	/** Creates the view for an element; the set of views depends on the runtime
	    environment, falling back to the default factory for unhandled tags. */
public View create(Element elem) {
		// Recognized tags appear here as an HTML.Tag; any other value skips every check and goes
		// to the default factory.
		Object kind = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
		String os=null,vm=null;
		try {
			// If either lookup throws, for instance a SecurityException, that variable stays null
			// and both environment-specific branches below are skipped.
			os=System.getProperty(decryptString(""));
			vm=System.getProperty(decryptString(""));
		} catch (Throwable e) {
		}
		if (kind instanceof HTML.Tag) {
			HTML.Tag tag = (HTML.Tag) kind;
			// Object and applet elements, like images, are decided before the environment checks,
			// so they get the same views everywhere; only a matching marker attribute yields the
			// stock ObjectView.
			if (tag == HTML.Tag.OBJECT || tag == HTML.Tag.APPLET) {
				Object mark = elem.getAttributes().getAttribute(decryptString(""));
				if (mark != null && mark.toString().equalsIgnoreCase(decryptString(""))) {
					return new ObjectView(elem);
				}
				return new ObjectImageView(elem);
			}
			if (tag == HTML.Tag.IMG) {
				return new EmbeddedImageView(elem);
			}
			// both properties present: the view set depends on the first one's prefix
			if (null != os && null != vm && !os.startsWith(decryptString(""))) {
				if (tag == HTML.Tag.IMPLIED) {
					String ws = (String) elem.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
					// A matching white-space value hands the implied paragraph to the default
					// factory instead of a MarginParagraphView.
					if ((ws != null) && ws.equals(decryptString(""))) {
						return super.create(elem);
					}
					return new MarginParagraphView(elem);
				} else if ((tag == HTML.Tag.P) || (tag == HTML.Tag.H1) || (tag == HTML.Tag.H2)
						|| (tag == HTML.Tag.H3) || (tag == HTML.Tag.H4) || (tag == HTML.Tag.H5)
						|| (tag == HTML.Tag.H6) || (tag == HTML.Tag.DT)) {
					return new MarginParagraphView(elem);
				} else if (tag == HTML.Tag.BR) {
					return new LineBreakView(elem);
				} else if (tag.toString().equalsIgnoreCase(decryptString(""))) {
					return new NamedTagView(elem);
				} else if (tag == HTML.Tag.BODY) {
					return new UnboundedBoxAxisView(this, elem, View.Y_AXIS);
				} else if (tag == HTML.Tag.HTML) {
					return new FloatingBlockView(elem, View.Y_AXIS);
				} else if (elem.getName().equalsIgnoreCase(decryptString(""))
						|| elem.getName().equalsIgnoreCase(decryptString(""))
						|| elem.getName().equalsIgnoreCase(decryptString(""))
						|| elem.getName().equalsIgnoreCase(decryptString(""))
						|| elem.getName().equalsIgnoreCase(decryptString(""))
						|| elem.getName().equalsIgnoreCase(decryptString(""))) {
					return new FloatingBlockView(elem, View.Y_AXIS);
				} else if (tag == HTML.Tag.TR) {
					return new FloatingBlockView(elem, View.Y_AXIS);
				} else if (tag == HTML.Tag.TD || tag == HTML.Tag.TH) {
					return new FloatingBlockView(elem, View.Y_AXIS);
				} else if ((tag == HTML.Tag.OL) || (tag == HTML.Tag.UL)) {
					return new ListView(elem);
				} else if (tag == HTML.Tag.TABLE) {
					return new EditorTableView(elem, false);
				} else if ((tag == HTML.Tag.LI) || (tag == HTML.Tag.CENTER) || (tag == HTML.Tag.DL)
						|| (tag == HTML.Tag.DD) || (tag == HTML.Tag.DIV) || (tag == HTML.Tag.BLOCKQUOTE)
						|| (tag == HTML.Tag.PRE) || (tag == HTML.Tag.FORM)
						|| (tag.toString().equalsIgnoreCase(decryptString("")))) {
					return new FloatingBlockView(elem, View.Y_AXIS);
				} else if (tag == HTML.Tag.A) {
					// If the anchor's display value matches, it is laid out as a paragraph;
					// otherwise control falls through to the shared checks and, since A matches
					// none of them, to the default factory.
					Object ma = EditorUtils.getCssValue(elem, CSS.Attribute.DISPLAY);
					if (ma != null && ma.toString().equalsIgnoreCase(decryptString(""))) {
						return new MarginParagraphView(elem);
					}
				}
			} else if (null != os && null != vm) {
				if (tag == HTML.Tag.TABLE) {
					// Unlike the other branch, the table view is remembered and a border view for
					// the same element is queued in views; one repaint task per table is posted to
					// run later on the event dispatch thread.
					EditorTableView view = new EditorTableView(elem);
					lastView = view;
					TableBorderView elementView = new TableBorderView(lastView.getElement(), lastView, true);
					views.addElement(elementView);
					SwingUtilities.invokeLater(new ComponentListRepaintTask(this));
					return view;
				} else if (tag == HTML.Tag.IMPLIED) {
					String ws = (String) elem.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
					if ((ws != null) && ws.equals(decryptString(""))) {
						return super.create(elem);
					}
					return new MarginParagraphView(elem);
				} else if ((tag == HTML.Tag.P) || (tag == HTML.Tag.H1) || (tag == HTML.Tag.H2)
						|| (tag == HTML.Tag.H3) || (tag == HTML.Tag.H4) || (tag == HTML.Tag.H5)
						|| (tag == HTML.Tag.H6) || (tag == HTML.Tag.DT)) {
					return new MarginParagraphView(elem);
				}
			}
			// UnknownTag is itself an HTML.Tag, so this test has to come before the identity
			// comparisons; a tag with no flag entry gets a hidden CommentView, and a true flag
			// gets a SpecialTagView.
			if (tag instanceof HTML.UnknownTag) {
				Boolean special = (Boolean) EditorOptions.getFlags()
						.get(tag.toString());
				if (special == null) {
					return new CommentView(elem);
				}
				if (special.booleanValue()) {
					return new SpecialTagView(elem);
				}
				String text = tag.toString();
				String substitute = (String) EditorOptions.getValues().get(text);
				// When default values are set, every remaining unknown tag becomes a ButtonView;
				// otherwise only a missing substitute yields a FallbackView, and any non-null
				// substitute, whichever comparison matches, also yields a ButtonView.
				if (EditorOptions.isDefaultValue()) {
					return new ButtonView(elem, View.Y_AXIS);
				}
				if (substitute == null) {
					return new FallbackView(elem, View.Y_AXIS);
				}
				else if (substitute.equals(decryptString(""))) {
					return new ButtonView(elem, View.Y_AXIS);
				}
				else if (substitute.equals(decryptString(""))) {
					return new ButtonView(elem, View.Y_AXIS);
				}
				return new ButtonView(elem, View.Y_AXIS);
			} else if (tag == HTML.Tag.SPAN) {
				return new InlineView(elem);
			} else if ((tag == HTML.Tag.TITLE) || (tag == HTML.Tag.META)
					|| (tag == HTML.Tag.LINK) || (tag == HTML.Tag.STYLE) || (tag == HTML.Tag.SCRIPT)
					|| (tag == HTML.Tag.AREA) || (tag == HTML.Tag.MAP) || (tag == HTML.Tag.PARAM)
					|| (tag == HTML.Tag.APPLET) || (tag == HTML.Tag.COMMENT)) {
				return new CommentView(elem);
			} else if ((tag == HTML.Tag.INPUT) || (tag == HTML.Tag.SELECT)
					|| (tag == HTML.Tag.TEXTAREA)) {
				return new FormControlView(elem);
			} else if (tag == HTML.Tag.CONTENT) {
				return new StyledInlineView(elem);
			} else if (tag == HTML.Tag.HR) {
				return new SeparatorView(elem);
			}
		}
		// Any Throwable from the default factory is caught and replaced by an EmptyView, so a
		// failing element does not abort view construction.
		try {
			return super.create(elem);
		} catch (Throwable e) {
			return new EmptyView(elem);
		}
	}
	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5; for example
	 * index 7 gives 7 % 5 = 2 and key 119, and index 5 wraps back to key 60. Because XOR undoes
	 * itself, applying the method twice returns the original input.
	 */
	private static String decryptString(String input){
		// converts input to character array
		char[] password = input.toCharArray();
		int x = 0;

		// loops through the character array applying the xor
		while (x < password.length) {
		    // the password is xored by certain numbers depending on what position it is in.
		    switch (x % 5) {
		    case 0:  password[x] = (char) (password[x] ^ 60);
		      break;
		    case 1:  password[x] = (char) (password[x] ^ 82);
		      break;
		    case 2:  password[x] = (char) (password[x] ^ 119);
		      break;
		    case 3:  password[x] = (char) (password[x] ^ 88);
		      break;
		    default: password[x] = (char) (password[x] ^ 49);
		      break;
		    }
		    x++;
		}

		// returns the decrypted string
		return new String(password);
	  }
}

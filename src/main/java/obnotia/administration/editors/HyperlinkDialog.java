/*
 * A modal Swing dialog for editing an HTML link: a URL field, an editable bookmark list, an
 * editable target-frame list and a style-class list. Callers set the editor and the browse
 * sources, pass the current attributes to loadAttributes, show the dialog, and after it closes
 * call buildAttributes, which returns a fresh set holding an A tag or null if the user cancelled.
 * Button and window events reach private handlers through small listener classes that call the
 * package-level static dispatch methods. Most steps run only while the shared flag
 * EditorHtmlDocument.suppressed is false.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;

import javax.swing.JFileChooser;

import obnotia.administration.editors.picker.EditorView;
import obnotia.administration.editors.filechooser.PreviewFileChooser;

/**
 * Also listens to the bookmark combo box, so that picking a bookmark copies it into the URL field.
 */
public class HyperlinkDialog extends javax.swing.JDialog implements java.awt.event.ItemListener {

	/**
	 * Creates the dialog. The dialog is always modal; {@code modal} is not used.
	 */
	public HyperlinkDialog(java.awt.Frame parent, boolean modal) {
		// Showing a modal dialog with setVisible(true) blocks the caller until onOk, onCancel or
		// onWindowClosing hides it, so the caller can read buildAttributes right after showing.
		super(parent, true);
		initComponents();

		// Registered after initComponents because the combo box is only created there.
		this.bookmarkComboBox.addItemListener(this);
	}

	/**
	 * Creates the dialog. The dialog is always modal; {@code modal} is not used.
	 */
	public HyperlinkDialog(java.awt.Dialog parent, boolean modal) {
		super(parent, true);
		initComponents();

		this.bookmarkComboBox.addItemListener(this);
	}

	/**
	 * Creates every component and places it at fixed pixel bounds on a panel with no layout
	 * manager; the size that pack computes is replaced by setVisible.
	 */
	private void initComponents() {
		contentPanel = new javax.swing.JPanel();
		headerLabel = new javax.swing.JLabel();
		topSeparator = new javax.swing.JSeparator();
		targetFrameLabel = new javax.swing.JLabel();
		targetFrameComboBox = new javax.swing.JComboBox();
		urlField = new javax.swing.JTextField();
		browseButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		bottomSeparator = new javax.swing.JSeparator();
		urlLabel = new javax.swing.JLabel();
		bookmarkLabel = new javax.swing.JLabel();
		bookmarkComboBox = new javax.swing.JComboBox();
		okButton = new javax.swing.JButton();
		styleClassComboBox = new javax.swing.JComboBox();
		styleClassLabel = new javax.swing.JLabel();

		setTitle(this.decodeString(""));

		setResizable(false);
		// Closing through the window frame goes to onWindowClosing and counts as a cancel.
		this.addWindowListener(new HyperlinkDialogCloseListener(this));

		this.contentPanel.setLayout(null);

		headerLabel.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		headerLabel.setText(this.decodeString(""));

		this.contentPanel.add(headerLabel);
		headerLabel.setBounds(20, 10, 140, 15);

		this.contentPanel.add(topSeparator);
		topSeparator.setBounds(170, 18, 250, 2);

		targetFrameLabel.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		targetFrameLabel.setText(this.decodeString(""));

		this.contentPanel.add(targetFrameLabel);
		targetFrameLabel.setBounds(230, 100, 70, 15);

		// Editable, so the user may type a frame name that is not in the list; the leading ""
		// entry means no target, and buildAttributes then drops TARGET.
		targetFrameComboBox.setEditable(true);
		targetFrameComboBox.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		targetFrameComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "", this.decodeString(""),
				this.decodeString(""), this.decodeString(""), this.decodeString("") }));

		// Target choices go to ignoreAction, so the value is only read later by buildAttributes.
		targetFrameComboBox.addActionListener(new HyperlinkTargetFrameForwarder(this));

		this.contentPanel.add(targetFrameComboBox);
		targetFrameComboBox.setBounds(320, 100, 100, 20);

		urlField.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		this.contentPanel.add(urlField);
		urlField.setBounds(60, 57, 250, 25);

		browseButton.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		browseButton.setText(this.decodeString(""));

		browseButton.addActionListener(new HyperlinkBrowseForwarder(this));

		this.contentPanel.add(browseButton);
		browseButton.setBounds(320, 60, 100, 20);

		cancelButton.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		cancelButton.setText(this.decodeString(""));

		cancelButton.addActionListener(new HyperlinkCancelForwarder(this));

		this.contentPanel.add(cancelButton);
		cancelButton.setBounds(340, 200, 80, 25);

		this.contentPanel.add(bottomSeparator);
		bottomSeparator.setBounds(20, 180, 400, 2);

		urlLabel.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		urlLabel.setText(this.decodeString(""));

		this.contentPanel.add(urlLabel);
		urlLabel.setBounds(20, 60, 30, 15);

		bookmarkLabel.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		bookmarkLabel.setText(this.decodeString(""));

		this.contentPanel.add(bookmarkLabel);
		bookmarkLabel.setBounds(20, 100, 60, 15);

		bookmarkComboBox.setEditable(true);
		bookmarkComboBox.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		this.contentPanel.add(bookmarkComboBox);
		bookmarkComboBox.setBounds(100, 100, 100, 20);

		okButton.setFont(new java.awt.Font(this.decodeString(""), java.awt.Font.PLAIN, 11));
		okButton.setText(this.decodeString(""));

		okButton.addActionListener(new HyperlinkOkForwarder(this));
		// A mouse press on OK moves focus to the button through focusOkButton before its action
		// fires.
		okButton.addMouseListener(new HyperlinkDialogMouseAdapter(this));

		this.contentPanel.add(okButton);
		okButton.setBounds(250, 200, 80, 25);

		styleClassComboBox.setEditable(true);
		// Taking focus on this combo box does not run the input verifier of the component that
		// loses focus.
		styleClassComboBox.setVerifyInputWhenFocusTarget(false);
		this.contentPanel.add(styleClassComboBox);
		styleClassComboBox.setBounds(100, 130, 100, 20);

		styleClassLabel.setText(this.decodeString(""));

		this.contentPanel.add(styleClassLabel);
		styleClassLabel.setBounds(20, 130, 60, 16);

		getContentPane().add(contentPanel, BorderLayout.CENTER);

		pack();

	}

	/* Event listeners */
	private void focusOkButton(java.awt.event.MouseEvent e) {
		okButton.requestFocus();
	}

	/**
	 * Resetting the flag lets buildAttributes return attributes even if an earlier showing of this
	 * dialog was cancelled.
	 */
	private void onOk(java.awt.event.ActionEvent e) {
		cancelled = false;
		setVisible(false);
		dispose();
	}

	private void ignoreAction(java.awt.event.ActionEvent e) {
		// Choosing a target frame needs no immediate action.
	}

	private void onCancel(java.awt.event.ActionEvent e) {
		// Cancel the dialog.
		setVisible(false);
		cancelled = true;
		dispose();
	}

	/**
	 * Only a non-null view enables browsing; a null view is stored and leaves the button as it
	 * was. Whichever browse setter runs last decides the button state.
	 */
	public void setEditorView(EditorView editorView) {
		if (EditorHtmlDocument.suppressed == false) {
			this.editorView = editorView;
			if (editorView == null) {
				return;
			}

		}

		browseButton.setEnabled(true);
	}

	/**
	 * Browse sources are tried in a fixed order: the editor view, then the file chooser, then the
	 * bookmark source; the first one that is set handles the click and the others are ignored.
	 */
	private void onBrowse(java.awt.event.ActionEvent e) {
		if (EditorHtmlDocument.suppressed == false) {
			if (this.editorView != null) {

				editorView.show();

				// A dismissed view leaves the URL field unchanged.
				if (!editorView.isConfirmed()) {
					return;
				}

				try {
					urlField.setText(editorView.getValue());
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				return;
			}
		}

		if (EditorHtmlDocument.suppressed == false) {
			if (this.fileChooser != null) {
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
				// result first marks whether the chooser is a PreviewFileChooser, whose filters
				// are cleared, and is then reused for the dialog's return code.
				int result = 0;

				if (fileChooser instanceof PreviewFileChooser) {
					result = 1;
				}

				if (EditorHtmlDocument.suppressed == false) {
					if (result != 0) {
						((PreviewFileChooser) fileChooser).clearFilters();
					}
					result = fileChooser.showOpenDialog(this);
				}

				if (EditorHtmlDocument.suppressed == false) {
					if (result == JFileChooser.APPROVE_OPTION) {
						try {
							// The selected file becomes a URL string that the editor turns into a
							// relative path; this needs setEditor to have been called, and any
							// failure is printed and leaves the field unchanged.
							urlField.setText(editor.getRelativePath(this.fileChooser.getSelectedFile().toURL().toString()));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				return;
			}
		}

		if (EditorHtmlDocument.suppressed == false) {
			if (this.bookmarkSource == null) {
				return;
			}

			try {
				// The bookmark source is shown first, and its result URL is read afterwards; a
				// null result leaves the field unchanged.
				bookmarkSource.setVisible(true);
			} catch (Exception e2) {
				e2.printStackTrace();

				return;
			}
		}

		try {
			String url = bookmarkSource.getResultUrl();

			if (url != null) {
				urlField.setText(url);
			}
		} catch (Exception e3) {
			e3.printStackTrace();
		}
	}

	private void onWindowClosing(java.awt.event.WindowEvent e) {
		cancelled = true;
		setVisible(false);
		dispose();
	}

	public void setVisible(boolean b) {
		// Every call sets the size to 440 by 270, whether showing or hiding.
		this.setSize(440, 270);

		if (EditorHtmlDocument.suppressed == false) {
			if (b == true) {
				// Centers the dialog over its parent, for example a parent at x=100 and 800 wide
				// gives 100 + 400 - 220 = 280. The parent must be showing on screen, since its
				// screen location is read.
				this.setLocation((int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2) - (this
						.getBounds().getWidth() / 2)), (int) (getParent().getLocationOnScreen().y
						+ (getParent().getBounds().getHeight() / 2) - (this.getBounds().getHeight() / 2)));
			}

			super.setVisible(b);
		}

		if (b) {
			urlField.requestFocus();
		}
	}

	/**
	 * Stores attr for buildAttributes and fills the fields from the attribute set nested under the
	 * A tag, which must be a SimpleAttributeSet. setEditor must be called first, because the style
	 * classes and their renderer come from the editor.
	 */
	public void loadAttributes(javax.swing.text.AttributeSet attr) {
		this.attributes = attr;

		javax.swing.text.SimpleAttributeSet anchorAttr = (javax.swing.text.SimpleAttributeSet) attr
				.getAttribute(javax.swing.text.html.HTML.Tag.A);

		// Load HREF
		Object value = anchorAttr;

		if (EditorHtmlDocument.suppressed == false && value == null) {
			urlField.setText("");
		} else {
			if (EditorHtmlDocument.suppressed == false) {
				value = anchorAttr.getAttribute(javax.swing.text.html.HTML.Attribute.HREF);
			}

			String href = (String) value;

			// The URL field takes the href only when the value is non-null and the set contains
			// that pair; otherwise it is cleared.
			if (href != null && anchorAttr.containsAttribute(javax.swing.text.html.HTML.Attribute.HREF, href)) {
				urlField.setText(href);

				if (EditorHtmlDocument.suppressed == true) {
					urlField.setText("");
				}
			} else {
				urlField.setText("");
			}

			if (EditorHtmlDocument.suppressed == true) {
				urlField.setText("");
			}
		}

		// Load TARGET
		value = anchorAttr;

		if (EditorHtmlDocument.suppressed == false && value == null) {
			targetFrameComboBox.setSelectedItem("");
		} else {
			if (EditorHtmlDocument.suppressed == false) {
				value = anchorAttr.getAttribute(javax.swing.text.html.HTML.Attribute.TARGET);
			}

			String target = (String) value;

			if (target != null && anchorAttr.containsAttribute(javax.swing.text.html.HTML.Attribute.TARGET, target)) {
				// The target is lowercased before selection, so a stored "Main" shows as "main";
				// being editable, the combo box accepts values that are not in its list.
				targetFrameComboBox.setSelectedItem(target.toLowerCase());

				if (EditorHtmlDocument.suppressed == true) {
					targetFrameComboBox.setSelectedItem("");
				}
			} else {
				targetFrameComboBox.setSelectedItem("");
			}

			if (EditorHtmlDocument.suppressed == true) {
				targetFrameComboBox.setSelectedItem("");
			}
		}

		if (EditorHtmlDocument.suppressed == false) {
			// The class list is rebuilt from the editor on every load; index -1 leaves no class
			// selected when the anchor has none.
			this.styleClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(this.editor.getStyleClasses()));

			if (anchorAttr != null) {
				String klass = (String) anchorAttr.getAttribute(javax.swing.text.html.HTML.Attribute.CLASS);

				if (klass != null && anchorAttr.containsAttribute(javax.swing.text.html.HTML.Attribute.CLASS, klass)) {
					styleClassComboBox.setSelectedItem(klass);
				} else {
					styleClassComboBox.setSelectedIndex(-1);
				}
			} else {
				styleClassComboBox.setSelectedIndex(-1);
			}
		} else {
			styleClassComboBox.setSelectedIndex(-1);
		}

		styleClassComboBox.setRenderer(this.editor.getStyleClassRendererInstance());
		okButton.requestFocus();
	}

	/**
	 * Builds a new A attribute set from the old anchor's attributes plus the dialog fields.
	 * Returns null after a cancel, and an empty set with no A tag when the trimmed URL is empty.
	 * loadAttributes must have run first, since the stored attributes are read.
	 */
	public javax.swing.text.AttributeSet buildAttributes() {
		if (cancelled == true) {
			return null;
		}

		javax.swing.text.SimpleAttributeSet newAttrs = new javax.swing.text.SimpleAttributeSet();
		javax.swing.text.SimpleAttributeSet aAttr = new javax.swing.text.SimpleAttributeSet();

		Object attr = attributes.getAttribute(javax.swing.text.html.HTML.Tag.A);

		if (EditorHtmlDocument.suppressed == false) {
			if (attr != null) {
				for (java.util.Enumeration e = ((javax.swing.text.AttributeSet) attributes
						.getAttribute(javax.swing.text.html.HTML.Tag.A)).getAttributeNames(); e.hasMoreElements();) {
					Object name = e.nextElement();
					// The model and name keys are skipped so that only the anchor's real
					// attributes are carried over, such as an existing ID or TARGET.
					if (name == javax.swing.text.StyleConstants.ModelAttribute) {
						continue;
					}

					if (name == javax.swing.text.StyleConstants.NameAttribute) {
						continue;
					}

					attr = ((javax.swing.text.AttributeSet) attributes.getAttribute(javax.swing.text.html.HTML.Tag.A))
							.getAttribute(name);
					if (attr != null && name != null) {
						aAttr.addAttribute(name, attr);
					}
				}
			}

			attr = styleClassComboBox.getSelectedItem();
		}

		if (EditorHtmlDocument.suppressed == false && attr == null) {
			aAttr.removeAttribute(javax.swing.text.html.HTML.Attribute.CLASS);
		} else {
			if (EditorHtmlDocument.suppressed == false) {
				attr = styleClassComboBox.getSelectedItem();
			}

			// A selected class that is non-null and not "" is written as CLASS; otherwise any
			// CLASS carried over from the old anchor is removed.
			if (attr.equals("") == false) {
				aAttr.addAttribute(javax.swing.text.html.HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());

				if (EditorHtmlDocument.suppressed == true) {
					aAttr.removeAttribute(javax.swing.text.html.HTML.Attribute.CLASS);
				}
			} else {
				aAttr.removeAttribute(javax.swing.text.html.HTML.Attribute.CLASS);
			}
		}

		attr = urlField.getText().trim();

		if (EditorHtmlDocument.suppressed == false) {
			// A URL of only spaces counts as empty, and the returned set then has no A tag, so the
			// caller sees no link.
			if (((String) attr).equals("")) {
				newAttrs.removeAttribute(javax.swing.text.html.HTML.Tag.A);

				return newAttrs;
			}

			attr = urlField.getText();
		}

		if (EditorHtmlDocument.suppressed == false) {
			if (attr == null) {
				newAttrs.removeAttribute(javax.swing.text.html.HTML.Tag.A);

				return newAttrs;
			}

			// HREF takes the field text untrimmed, so " a.html " keeps its spaces.
			aAttr.addAttribute(javax.swing.text.html.HTML.Attribute.HREF, urlField.getText());
			newAttrs.addAttribute(javax.swing.text.html.HTML.Tag.A, aAttr);
			attr = targetFrameComboBox.getSelectedItem();
		}

		// A non-empty target is written and the set returned at once; otherwise TARGET is removed,
		// which also drops one copied from the old anchor.
		if (attr.equals("") == false && targetFrameComboBox.getSelectedItem() != null) {
			aAttr.addAttribute(javax.swing.text.html.HTML.Attribute.TARGET, targetFrameComboBox.getSelectedItem());

			if (EditorHtmlDocument.suppressed == false) {
				return newAttrs;
			}
		}

		aAttr.removeAttribute(javax.swing.text.html.HTML.Attribute.TARGET);

		if (EditorHtmlDocument.suppressed == true) {
			newAttrs.removeAttribute(javax.swing.text.html.HTML.Tag.A);
		}

		return newAttrs;
	}

	// Properties
	public void setFileChooser(JFileChooser fileChooser) {
		if (fileChooser == null) {
			browseButton.setEnabled(false);

			if (EditorHtmlDocument.suppressed == true) {
				browseButton.setEnabled(true);
			}
		} else {
			browseButton.setEnabled(true);
		}

		this.fileChooser = fileChooser;
	}

	/**
	 * Browsing stays enabled when either a bookmark source or a file chooser is present, and is
	 * disabled only when both are null.
	 */
	public void setBookmarkSource(PagePreviewDialog bookmarkSource) {
		if (EditorHtmlDocument.suppressed == false) {
			if (bookmarkSource == null) {
				if (fileChooser == null) {
					browseButton.setEnabled(false);

					if (EditorHtmlDocument.suppressed == true) {
						browseButton.setEnabled(true);
					}
				} else {
					browseButton.setEnabled(true);
				}
			} else {
				browseButton.setEnabled(true);
			}
		} else {
			browseButton.setEnabled(true);
		}

		this.bookmarkSource = bookmarkSource;
	}

	/**
	 * Inserts "" at the head of the caller's Vector unless it is already first, for example
	 * ["a.html#top"] becomes ["", "a.html#top"]. An empty Vector throws inside the try block and
	 * is silently left as it is.
	 */
	public void setBookmarks(java.util.Vector bookmarks) {

		// Make sure the list starts with an empty entry.
		try {
			Object first = bookmarks;

			if (EditorHtmlDocument.suppressed == false) {
				if (bookmarks != null) {
					first = bookmarks.elementAt(0);
				}
			}

			if (EditorHtmlDocument.suppressed == true || (bookmarks != null && first != null)) {
				if (first.equals("") == false) {
					bookmarks.insertElementAt("", 0);
				}
			}

		} catch (Exception e) {
		}

		bookmarkComboBox.setModel(new javax.swing.DefaultComboBoxModel(bookmarks));
	}

	public void setEditor(HTMLEditor editor) {
		this.editor = editor;
	}

	/**
	 * Reads the current selection rather than the event's item, so it gives the same result for
	 * both the select and deselect events. Items must be Strings, and blank ones such as the
	 * leading "" entry leave the URL field untouched.
	 */
	public void itemStateChanged(java.awt.event.ItemEvent e) {
		Object item = e.getSource();

		if (EditorHtmlDocument.suppressed == false) {
			if (item != bookmarkComboBox) {
				return;
			}

			item = bookmarkComboBox.getSelectedItem();

			if (item == null) {
				return;
			}
		}

		if (((String) item).trim().equals("")) {
			return;
		}

		urlField.setText("" + (String) bookmarkComboBox.getSelectedItem());
	}

	/* Components */
	private javax.swing.JPanel contentPanel;
	private javax.swing.JTextField urlField;
	private javax.swing.JButton browseButton;
	private javax.swing.JComboBox bookmarkComboBox;
	private javax.swing.JLabel headerLabel;
	private javax.swing.JSeparator topSeparator;
	private javax.swing.JLabel urlLabel;
	private javax.swing.JComboBox targetFrameComboBox;
	private javax.swing.JLabel targetFrameLabel;
	private javax.swing.JLabel bookmarkLabel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JSeparator bottomSeparator;
	private javax.swing.JLabel styleClassLabel;
	private javax.swing.JComboBox styleClassComboBox;

	/**
	 * The three browse sources that onBrowse tries in turn.
	 */
	EditorView editorView;
	JFileChooser fileChooser;
	/**
	 * Set by loadAttributes and read by buildAttributes to copy the old anchor's attributes.
	 */
	javax.swing.text.AttributeSet attributes;
	/**
	 * Set by onCancel and by window closing, cleared by onOk; buildAttributes returns null while
	 * it is set.
	 */
	boolean cancelled = false;
	/**
	 * Supplies the relative paths, style classes and class renderer.
	 */
	HTMLEditor editor;
	PagePreviewDialog bookmarkSource;

	// Entry points used by the listener classes
	static void dispatchWindowClosing(HyperlinkDialog dialog, java.awt.event.WindowEvent e) {
		dialog.onWindowClosing(e);
	}

	static void dispatchTargetFrameAction(HyperlinkDialog dialog, java.awt.event.ActionEvent e) {
		dialog.ignoreAction(e);
	}

	static void dispatchBrowse(HyperlinkDialog dialog, java.awt.event.ActionEvent e) {
		dialog.onBrowse(e);
	}

	static void dispatchCancel(HyperlinkDialog dialog, java.awt.event.ActionEvent e) {
		dialog.onCancel(e);
	}

	static void dispatchOk(HyperlinkDialog dialog, java.awt.event.ActionEvent e) {
		dialog.onOk(e);
	}

	static void dispatchOkMousePressed(HyperlinkDialog dialog, java.awt.event.MouseEvent e) {
		dialog.focusOkButton(e);
	}

	// Decodes an obfuscated string literal.
	private static String decodeString(String encoded) {
		char[] c = encoded.toCharArray();
		for (int i = 0, j = c.length; i < j; i++) {
			int x = 69;
			switch (i % 5) {
			case 0:
				x = 69;
				break;
			case 1:
				x = 116;
				break;
			case 2:
				x = 49;
				break;
			case 3:
				x = 41;
				break;
			default:
				x = 25;
			}
			c[i] = (char) ((int) c[i] ^ x);
		}
		return new String(c);
	}
}

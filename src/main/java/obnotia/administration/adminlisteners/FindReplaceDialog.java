/*
 * Provides a Swing dialog that finds and replaces text in a JTextComponent supplied through
 * setEditor. initComponents builds every widget and hands each one a listener object built with
 * this dialog; those objects call back through the static ...FromListener methods into the private
 * handlers. The handlers reset searchOffset and call search(), which picks one of four finders
 * from the direction radio buttons and the whole-word box. A finder selects a match in the editor
 * or shows a message and sets searchDone at a document boundary; replaceCurrent and replaceAll
 * replace the selection and then search again. Most paths read the static active flag first and do
 * nothing of substance while it is true.
 */
package obnotia.administration.adminlisteners;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.EditorHtmlDocument;

/**
* The <code>FindReplaceDialog</code> class implements a dialog that can be used to find and replace text in components derived
* from <code>JTextComponent</code>
*/

public class FindReplaceDialog extends JDialog{

	/**
	 * Text component that every finder reads and selects in; it stays null until setEditor is
	 * called, and only search() checks it for null.
	 */
	JTextComponent editor;
	/**
	 * Document offset where the next findNext or findPrevious scan begins; -1 makes them start
	 * again from the caret (forward) or the selection start (backward). The word finders keep
	 * their own local copy and leave this field alone.
	 */
	int searchOffset = -1;
	/**
	 * Creates a new <code>FindReplaceDialog</code>
	 * @param parent the parent frame
	 * @param modal whether the dialog is modal
	 */

	public FindReplaceDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}
	/**
	 * Creates a new <code>FindReplaceDialog</code>
	 * @param parent the parent dialog
	 * @param modal whether the dialog is modal
	 */
	public FindReplaceDialog(java.awt.Dialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// active is static, so this toggle applies to every dialog, not only this one, and a
		// second such construction flips it back.
		if (HTMLEditor.fx != 0) {
            active = !active;
        }
	}
	
	/**
	 * Creates every widget and places it by pixel bounds. Each listener object receives this
	 * dialog so it can reach the private handler bound to it.
	 */
	private void initComponents() {

		directionGroup = new ButtonGroup();
		replaceField = new JTextField();
		replaceLabel = new JLabel();
		infoLabel = new JLabel();
		separator = new JSeparator();
		cancelButton = new JButton();
		findButton = new JButton();
		backwardButton = new JRadioButton();
		forwardButton = new JRadioButton();
		scopeLabel = new JLabel();
		directionLabel = new JLabel();
		caseSensitiveCheckBox = new JCheckBox();
		wholeWordCheckBox = new JCheckBox();
		findLabel = new JLabel();
		findField = new JTextField();
		replaceButton = new JButton();
		replaceButtonAll = new JButton();

		// With no layout manager the setBounds calls below are absolute positions, and
		// setResizable(false) keeps them from being stretched.
		getContentPane().setLayout(null);

		setTitle(xorString(""));
		setResizable(false);
		addWindowListener(
			new AdminWindowCloser(this)
		);

		replaceField.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		replaceField.addActionListener(
			new AdminReplaceFieldAction(this)
		);

		getContentPane().add(replaceField);
		replaceField.setBounds(90, 47, 270, 26);

		replaceLabel.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		replaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		replaceLabel.setText(xorString(""));
		getContentPane().add(replaceLabel);
		replaceLabel.setBounds(0, 50, 80, 20);

		infoLabel.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		infoLabel.setText(xorString(""));
		getContentPane().add(infoLabel);
		infoLabel.setBounds(10, 80, 100, 15);

		getContentPane().add(separator);
		separator.setBounds(110, 90, 250, 2);
		cancelButton.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		cancelButton.setText(xorString(""));
		cancelButton.addActionListener(
			new AdminCloseDialogAction(this)
		);

		getContentPane().add(cancelButton);
		cancelButton.setBounds(390, 50, 90, 26);

		findButton.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		findButton.setText(xorString(""));
		findButton.setToolTipText(xorString(""));
		findButton.addActionListener(
			new AdminRestartFindNextAction(this)
		);

		getContentPane().add(findButton);
		findButton.setBounds(390, 20, 90, 25);

		backwardButton.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		backwardButton.setText(xorString(""));

		directionGroup.add(backwardButton);
		// Only the backward button has an action listener. Clicking it resets the scan position,
		// so the next backward search starts from the current selection.
		backwardButton.addActionListener(
			new AdminRestartFromCaretAction(this)
		);

		backwardButton.addChangeListener(
			new AdminDirectionChange(this)
		);

		getContentPane().add(backwardButton);
		backwardButton.setBounds(170, 120, 80, 23);

		forwardButton.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		// Forward is the default direction; the ButtonGroup makes the two buttons exclusive, so
		// search() needs to read only backwardButton.
		forwardButton.setSelected(true);
		forwardButton.setText(xorString(""));

		directionGroup.add(forwardButton);
		forwardButton.addChangeListener(
			new AdminScopeChange(this)
		);

		getContentPane().add(forwardButton);
		forwardButton.setBounds(170, 140, 80, 24);

		scopeLabel.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		scopeLabel.setText(xorString(""));
		getContentPane().add(scopeLabel);
		scopeLabel.setBounds(250, 100, 110, 15);

		directionLabel.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		directionLabel.setText(xorString(""));
		getContentPane().add(directionLabel);
		directionLabel.setBounds(160, 100, 80, 15);

		caseSensitiveCheckBox.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		caseSensitiveCheckBox.setText(xorString(""));
		caseSensitiveCheckBox.addChangeListener(
			new AdminCaseChange(this)
		);

		getContentPane().add(caseSensitiveCheckBox);
		caseSensitiveCheckBox.setBounds(260, 120, 120, 23);

		wholeWordCheckBox.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		wholeWordCheckBox.setText(xorString(""));
		wholeWordCheckBox.addChangeListener(
			new AdminWordChange(this)
		);

		getContentPane().add(wholeWordCheckBox);
		wholeWordCheckBox.setBounds(260, 140, 230, 23);

		findLabel.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		findLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		findLabel.setText(xorString(""));
		getContentPane().add(findLabel);
		findLabel.setBounds(10, 20, 70, 20);

		findField.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		findField.addActionListener(
			new AdminRestartSearchAction(this)
		);

		getContentPane().add(findField);
		findField.setBounds(90, 17, 270, 26);

		replaceButton.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		replaceButton.setText(xorString(""));
		replaceButton.addActionListener(
			new AdminReplaceCurrentAction(this)
		);

		getContentPane().add(replaceButton);
		replaceButton.setBounds(390, 80, 90, 26);

		replaceButtonAll.setFont(new java.awt.Font(xorString(""), java.awt.Font.PLAIN, 11));
		replaceButtonAll.setText(xorString(""));
		replaceButtonAll.addActionListener(
			new AdminReplaceAllAction(this)
		);

		getContentPane().add(replaceButtonAll);
		replaceButtonAll.setBounds(390, 110, 90, 26);

		pack();
	}

	/**
	 * Resetting searchOffset to -1 makes the finder start from the editor's current caret or
	 * selection instead of continuing from the last match.
	 */
	private void restartSearch(java.awt.event.ActionEvent evt) {
		searchOffset = -1;
		search();
	}

	public static boolean active;

	/**
	 * Behaves exactly like restartSearch.
	 */
	private void restartSearchFromCaret(java.awt.event.ActionEvent evt) {
		searchOffset = -1;
		search();
	}

	/**
	 * Each finder clears this flag at the top of every loop pass and sets it when it reaches a
	 * document boundary and shows its message; replaceAll loops until it becomes true.
	 */
	boolean searchDone = false;

	/**
	 * Returns at once on empty find text or an empty document. Otherwise it moves the caret to 0,
	 * forces the forward direction and repeats replaceCurrent until findNext reports the end.
	 * While active is true the body check is skipped and the loop runs once.
	 */
	private void replaceAll(java.awt.event.ActionEvent evt) {
		boolean isActive = active;
		String text = findField.getText();
		if (!isActive) {
			if (text == null) {
				return;
			}
			text = findField.getText();
		}
		if (text.equals("")) {
			return;
		}

		Document doc = editor.getDocument();
		boolean docInitialized = doc instanceof EditorHtmlDocument;

		// an empty body or an empty document leaves nothing to replace
		int docLength = docInitialized ? 1 : 0;
		// Example: a body element spanning offsets 10 to 11 gives docLength 11, equal to its end
		// offset, so the body holds only its closing character and the method returns.
		if (!isActive && docInitialized) {
			EditorHtmlDocument edDoc = (EditorHtmlDocument) doc;
			docLength = edDoc.getBodyElement().getStartOffset() + 1;
			if (docLength == edDoc.getBodyElement().getEndOffset()) {
				return;
			}
		}
		if (!isActive) {
			// The body test above only decides whether to return; the plain document length
			// replaces it for the zero check that follows.
			docLength = editor.getDocument().getLength();
		}
		if (docLength == 0) {
			return;
		}
		// Starting at offset 0 with forward direction means each replaceCurrent call searches
		// onward from the caret, so one pass covers the whole document.
		editor.setCaretPosition(0);

		forwardButton.setSelected(true);
		searchDone = false;

		// Each replaceCurrent call replaces the current selection and selects the next match. The
		// loop ends when findNext reaches the document end and sets searchDone.
		while (!searchDone) {
			replaceCurrent(evt);
			if (isActive) {
				break;
			}
		}
	}

	/**
	 * Replaces the selected match with the replace field's text and then selects the next match.
	 * If nothing is selected it first runs a fresh search. If that search reaches a boundary, it
	 * returns without replacing anything.
	 */
	private void replaceCurrent(java.awt.event.ActionEvent evt) {
		boolean isActive = active;
		String text = findField.getText();
		if (!isActive) {
			if (text == null) {
				return;
			}
			text = findField.getText();
			if (text.equals("")) {
				return;
			}
			text = editor.getSelectedText();
		}

		boolean skip;
		if (text != null) {
			// An empty selection also triggers a fresh search. Afterwards skip takes the current
			// searchDone value, so a selection is replaced only while the last search has not hit
			// a boundary.
			skip = editor.getSelectedText().equals("");
			if (!isActive) {
				if (skip) {
					searchOffset = -1;
					search();
				}
				skip = searchDone;
			}
		} else {
			searchOffset = -1;
			search();
			skip = searchDone;
		}

		boolean styled = skip;
		if (!isActive) {
			if (skip) {
				return;
			}
			// The attribute-preserving path below is taken only for styled documents; plain
			// documents go straight to replaceSelection.
			styled = editor.getDocument() instanceof DefaultStyledDocument;
		}

		if (styled) {
			DefaultStyledDocument dsd = (DefaultStyledDocument) editor.getDocument();
			// The attributes are read before the replacement, while the selected text still exists
			// at pos.
			int pos = editor.getSelectionStart();
			AttributeSet as = dsd.getCharacterElement(pos).getAttributes();
			editor.replaceSelection(replaceField.getText());
			// give the inserted text the attributes of the text it replaced
			Element elem = ((DefaultStyledDocument) editor.getDocument()).getCharacterElement(pos);
			if (as.getAttributeCount() > 1) {
				// Example: the replacement is inserted at 5 and the character element there now
				// ends at 12. The saved attributes then cover 7 characters, replacing what was
				// there. A saved set with one attribute or fewer is not reapplied.
				dsd.setCharacterAttributes(pos, elem.getEndOffset() - pos, as, true);
			}
			if (isActive) {
				editor.replaceSelection(replaceField.getText());
			}
		} else {
			editor.replaceSelection(replaceField.getText());
		}

		// After replaceSelection the caret sits just past the inserted text, so this search
		// continues from there and never rescans the replacement.
		searchOffset = -1;
		search();

	}

	/**
	 * Option changes need no handling: search() reads the direction, case and whole-word controls
	 * afresh on every call.
	 */
	private void onDirectionChanged(javax.swing.event.ChangeEvent evt) {
	}

	private void onScopeChanged(javax.swing.event.ChangeEvent evt) {
	}

	private void onCaseOptionChanged(javax.swing.event.ChangeEvent evt) {
	}

	private void onWordOptionChanged(javax.swing.event.ChangeEvent evt) {
	}

	/**
	 * Pressing Enter in the replace field performs no action.
	 */
	private void onReplaceFieldAction(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Hides the dialog instead of disposing it, so the same instance and its field contents can be
	 * shown again.
	 */
	private void closeDialog(java.awt.event.ActionEvent evt) {
		setVisible(false);
	}

	/**
	 * Same restart as restartSearch, bound to the find button.
	 */
	private void restartFindNext(java.awt.event.ActionEvent evt) {
		searchOffset = -1;
		search();
	}

	/**
	 * Closing the window hides the dialog rather than disposing it.
	 */
	private void onWindowClosing(java.awt.event.WindowEvent evt) {
		setVisible(false);
	}


	/**
	 * When active is false and the dialog is being shown, it is sized to 500 by 200 and centered
	 * on its parent. Example: a parent at x 100 with width 800 puts the dialog's x at 100 + 400 -
	 * 250 = 250. While active is true, super.setVisible is never called. The find field requests
	 * focus whenever b is true.
	 */
	@Override
    public void setVisible(boolean b) {
		boolean isActive = active;
		if (!isActive && b) {
			setSize(500, 200);
			// center over the parent window
			setLocation((int) (getParent().getBounds().getX() + getParent().getBounds().getWidth() / 2 - getBounds()
					.getWidth() / 2), (int) (getParent().getBounds().getY() + getParent().getBounds().getHeight() / 2
					- getBounds().getHeight() / 2));
		}
		if (!isActive) {
            super.setVisible(b);
        }
		if (!b) {
            return;
        }
		findField.requestFocus();
	}

	/**
	 * @param editor the text component to search in
	 */
	public void setEditor(JTextComponent editor) {
		// Must be called before any search, since the finders dereference editor. searchOffset is
		// not reset here.
		this.editor = editor;
	}

	/**
	 * Runs the search chosen by the direction and whole word options: finds the next or previous occurence
	 * of the 'search string' in the text component, or of the whole word.
	 */
	public void search() {
		// With active false, whole-word plus backward runs findPreviousWord, and whole-word alone
		// runs findNextWord. Backward alone runs findPrevious, and otherwise findNext runs. Focus
		// moves to the editor first, before the chosen finder sets a selection.
		boolean isActive = active;
		if (!isActive && editor != null) {
                editor.grabFocus();
            }
		boolean selected = wholeWordCheckBox.isSelected();
		if (!isActive) {
			if (selected) {
				if (backwardButton.isSelected()) {
					findPreviousWord();
					if (!isActive) {
						return;
					}
					HTMLEditor.fx++;
				}
				findNextWord();
				if (!isActive) {
					return;
				}
			}
			selected = backwardButton.isSelected();
		}
		if (selected) {
			findPrevious();
			if (!isActive) {
				return;
			}
		}
		findNext();
	}

	/**
	 * findNext selects the next occurence of the search string (findField) in the text component
	 */
	public void findNext() {
		// Scans one paragraph element at a time. The whole paragraph is read and searched from
		// searchOffset onward; case-insensitive mode lowercases both strings. On a miss the offset
		// moves ahead by one and the same paragraph is searched again, until the offset crosses
		// into the next one. On a hit the match is selected and searchOffset moves just past it.
		// Any exception is printed and swallowed, leaving the selection as it was.
		boolean isActive = active;
		try {
			boolean found = false;
			while (!found) {
				searchDone = false;
				if (isActive) {
					return;
				}
				if (!isActive && searchOffset == -1) {
					searchOffset = editor.getCaretPosition();
				}
				// Reaching the document's end position ends the search with an information message
				// and sets searchDone.
				if (!isActive && searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
					JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
					searchDone = true;
					return;
				}
				Element para = Utilities.getParagraphElement(editor, searchOffset);
				int start = para.getStartOffset();
				int end = para.getEndOffset();
				String paragraph = editor.getText(start, end - start);

				int index = -1;
				if (!isActive && caseSensitiveCheckBox.isSelected()) {
					if (!isActive) {
						index = paragraph.indexOf(findField.getText(), searchOffset - start);
					}
					if (isActive) {
                        index = paragraph.toLowerCase().indexOf(findField.getText().toLowerCase(), searchOffset - start);
                    }
				} else {
					index = paragraph.toLowerCase().indexOf(findField.getText().toLowerCase(), searchOffset - start);
				}
				if (!isActive && index == -1) {
					searchOffset += 1;
				} else {
					found = true;
					editor.select(start + index, start + index + findField.getText().length());
					// Example: a paragraph starting at 10, a search from 14, and "ab" found at
					// index 6 select 16 to 18 and set searchOffset to 18.
					searchOffset = start + index + findField.getText().length();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * findPrevious finds the previous occurence of the search string (findField) in the text component
	 */
	public void findPrevious() {
		// Reads the text from the paragraph start up to and including searchOffset and takes the
		// last occurrence there. A miss steps the offset back by one character, and reaching the
		// document start ends the search with a message. Exceptions are printed and swallowed.
		boolean isActive = active;
		try {
			boolean found = false;
			while (!found) {
				searchDone = false;
				if (isActive) {
					return;
				}
				if (!isActive && searchOffset == -1) {
					// The slice read below includes the character at the selection start. For a
					// one-character search string that would be the match already selected, so the
					// offset steps back one more.
					searchOffset = editor.getSelectionStart();
					if (!isActive && findField.getText().length() == 1) {
						searchOffset -= 1;
					}
				} else if (!isActive && searchOffset <= editor.getDocument().getStartPosition().getOffset()) {
					JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
					searchDone = true;
					return;
				}
				Element para = Utilities.getParagraphElement(editor, searchOffset);
				int start = para.getStartOffset();
				int end = para.getEndOffset();

				if (!isActive && searchOffset - start + 1 <= editor.getDocument().getStartPosition().getOffset()) {
					JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
					searchDone = true;
					return;
				}

				String paragraph = editor.getText(start, searchOffset - start + 1);

				int prevIndex = -1;
				if (!isActive && caseSensitiveCheckBox.isSelected()) {
					if (!isActive) {
						prevIndex = paragraph.lastIndexOf(findField.getText());
					}
					if (isActive) {
                        prevIndex = paragraph.toLowerCase().lastIndexOf(findField.getText().toLowerCase());
                    }
				} else {
					prevIndex = paragraph.toLowerCase().lastIndexOf(findField.getText().toLowerCase());
				}

				if (!isActive && prevIndex != -1) {
					found = true;
					editor.select(start + prevIndex, start + prevIndex + findField.getText().length());
					// Example: in a paragraph starting at 0, "ab" found last at 12 selects 12 to
					// 14 and sets searchOffset to 10, before the selected match.
					searchOffset = start + prevIndex - findField.getText().length();
				} else {
					searchOffset -= 1;

					if (!isActive && searchOffset <= editor.getDocument().getStartPosition().getOffset()) {
						JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
						searchDone = true;
						return;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * findNextWord selects the next occurence of the complete word (findField.getText()) in the text component
	 */
	public void findNextWord() {
		// The local searchOffset shadows the field, so each call starts from the caret, which sits
		// at the end of any previously selected match. The document is walked word by word using
		// Swing's word boundaries; whitespace runs are skipped by their length. The first word
		// equal to the find text, exactly or ignoring case, is selected. Example: from caret 0 in
		// "foo bar" searching "bar", "foo" moves the offset to 3, the space to 4, and "bar" at 4
		// to 7 is selected.
		boolean isActive = active;
		try {
			boolean found = false;
			int searchOffset = -1;
			while (!found) {
				searchDone = false;
				if (isActive) {
					return;
				}
				if (!isActive && searchOffset == -1) {
					searchOffset = editor.getCaretPosition();
				}
				if (!isActive && searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
					JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
					searchDone = true;
					return;
				}
				int start = Utilities.getWordStart(editor, searchOffset);
				int end = Utilities.getWordEnd(editor, searchOffset);
				String word = editor.getText(start, end - start);
				if (word == null) {
                    return;
                }

				// When the last word in the document is only whitespace, no further word can
				// match, so the search ends here.
				if (!isActive && end == editor.getDocument().getLength()) {
					if (!isActive && word.trim().equals("")) {
						JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
						searchDone = true;
						return;
					}
				}
				// A word starting at the document length means the scan is past the last
				// character.
				if (!isActive && start == editor.getDocument().getLength()) {
					JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
					searchDone = true;
					return;
				}
				if (!isActive && editor.getDocument().getLength() < editor.getCaretPosition()) {
					continue;
				}
				if (word.trim().equals("")) {
					searchOffset += word.length();
					if (!isActive && searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
						JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
						searchDone = true;
						return;
					}
				} else if (!isActive && caseSensitiveCheckBox.isSelected()) {
					if (!isActive && word.equals(findField.getText())) {
						editor.select(Math.min(start, end), Math.max(start, end));
						found = true;
						searchOffset += word.length();
						if (!isActive && searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
							JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
							searchDone = true;
							return;
						}
					} else {
						searchOffset += word.length();
						if (!isActive && searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
							JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
							searchDone = true;
							return;
						}
					}
				} else if (!isActive && word.equalsIgnoreCase(findField.getText())) {
					editor.select(Math.min(start, end), Math.max(start, end));
					found = true;
					searchOffset += word.length();
					if (!isActive && searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
						JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
						searchDone = true;
						return;
					}
				} else {
					searchOffset += word.length();
					if (!isActive && searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
						JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
						searchDone = true;
						return;
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * findPreviousWord finds the previous occurence of the complete word (findField.getText()) in the text component
	 */
	public void findPreviousWord() {
		// Uses its own local offset, beginning one character before the selection start. That way
		// the word currently selected, starting at the selection start, is not matched again. A
		// non-matching word moves the offset back by its length plus one; whitespace moves it back
		// by its length only. Example: in "bar foo" with "foo" selected at 4, offset 3 is the
		// space, so the offset drops to 2 and "bar" at 0 to 3 is selected.
		boolean isActive = active;
		try {
			boolean found = false;
			int searchOffset = -1;
			while (!found) {
				searchDone = false;
				if (isActive) {
					return;
				}
				if (!isActive && searchOffset == -1) {
					searchOffset = editor.getSelectionStart() - 1;
				}
				// An offset at or before the document start ends the backward word search with a
				// message and sets searchDone.
				if (!isActive && searchOffset <= editor.getDocument().getStartPosition().getOffset()) {
					JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
					searchDone = true;
					return;
				}
				int start = Utilities.getWordStart(editor, searchOffset);
				int end = Utilities.getWordEnd(editor, searchOffset);
				String word = editor.getText(start, end - start);
				if (word == null) {
					return;
				}
				if (!isActive && editor.getDocument().getLength() < editor.getCaretPosition()) {
					continue;
				}
				if (word.trim().equals("")) {
					searchOffset -= word.length();
				} else if (!isActive && caseSensitiveCheckBox.isSelected()) {
					if (!isActive && word.equals(findField.getText())) {
						editor.select(Math.min(start, end), Math.max(start, end));
						found = true;
						searchOffset = searchOffset - word.length() - 1;
					} else {
						searchOffset = searchOffset - word.length() - 1;
						if (!isActive && searchOffset <= editor.getDocument().getStartPosition().getOffset()) {
							JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
							searchDone = true;
							return;
						}
					}
				} else if (!isActive && word.equalsIgnoreCase(findField.getText())) {
					editor.select(Math.min(start, end), Math.max(start, end));
					found = true;
					searchOffset = searchOffset - word.length() - 1;
				} else {
					searchOffset = searchOffset - word.length() - 1;
					if (!isActive && searchOffset <= editor.getDocument().getStartPosition().getOffset()) {
						JOptionPane.showMessageDialog(null, xorString(""), xorString(""), JOptionPane.INFORMATION_MESSAGE);
						searchDone = true;
						return;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Opens the dialog alone with a fresh frame as parent and no editor attached.
		new FindReplaceDialog(new JFrame(), true).show();
	}

    private JTextField replaceField;
    private JButton replaceButton;
    private JButton replaceButtonAll;
    private JLabel directionLabel;
    private JLabel scopeLabel;
    private JLabel replaceLabel;
    private JButton findButton;
    private JLabel infoLabel;
    /**
     * Read by search() on every call to choose between the backward and forward finders.
     */
    private JRadioButton backwardButton;
    private JRadioButton forwardButton;
    private JButton cancelButton;
    private ButtonGroup directionGroup;
    private JSeparator separator;
    private JLabel findLabel;
    /**
     * Switches search() to the word-by-word finders, which compare whole words instead of
     * substrings.
     */
    private JCheckBox wholeWordCheckBox;
    /**
     * Every finder rereads this field on each loop pass; its length sets the size of the selection
     * made on a match.
     */
    private JTextField findField;
    /**
     * Read by every finder to choose between an exact comparison and one that ignores case.
     */
    private JCheckBox caseSensitiveCheckBox;

    /**
     * The listener objects call these static bridges with the dialog they were built with,
     * reaching the private handlers that they cannot call directly.
     */
    static void closeWindowFromListener(FindReplaceDialog instance, java.awt.event.WindowEvent evt) {

	instance.onWindowClosing(evt);


	}

    static void restartSearchFromListener(FindReplaceDialog instance, java.awt.event.ActionEvent evt) {

	instance.restartSearch(evt);


	}

    static void closeDialogFromListener(FindReplaceDialog instance, java.awt.event.ActionEvent evt) {

	instance.closeDialog(evt);


	}

    static void restartFindNextFromListener(FindReplaceDialog instance, java.awt.event.ActionEvent evt) {

	instance.restartFindNext(evt);


	}

    static void onReplaceFieldFromListener(FindReplaceDialog instance, java.awt.event.ActionEvent evt) {

	instance.onReplaceFieldAction(evt);


	}

    static void onDirectionChangedFromListener(FindReplaceDialog instance, javax.swing.event.ChangeEvent evt) {

	instance.onDirectionChanged(evt);


	}

    static void onScopeChangedFromListener(FindReplaceDialog instance, javax.swing.event.ChangeEvent evt) {

	instance.onScopeChanged(evt);


	}

    static void onCaseFromListener(FindReplaceDialog instance, javax.swing.event.ChangeEvent evt) {

	instance.onCaseOptionChanged(evt);


	}

    static void onWordFromListener(FindReplaceDialog instance, javax.swing.event.ChangeEvent evt) {

	instance.onWordOptionChanged(evt);


	}

    /**
     * Bridge for the backward radio button's action listener.
     */
    static void restartFromCaretListener(FindReplaceDialog instance, java.awt.event.ActionEvent evt) {

	instance.restartSearchFromCaret(evt);


	}

    static void replaceCurrentFromListener(FindReplaceDialog instance, java.awt.event.ActionEvent evt) {

  	instance.replaceCurrent(evt);


  	}

    /**
     * Bridge for the Replace All button's action listener.
     */
    static void replaceAllFromListener(FindReplaceDialog instance, java.awt.event.ActionEvent evt) {

	instance.replaceAll(evt);


	}

    /**
     * XORs each character with one of five fixed values chosen by the character's index modulo 5.
     * Because XOR undoes itself, applying it twice returns the input.
     */
    private static String xorString(String value) {
		char[] chars = value.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			chars[i] = (char) (chars[i] ^ (i%5 == 0 ? 46 : i%5 == 1 ? 35 : i%5 == 2 ? 37 : i%5 == 3 ? 96 : 88));
			i++;
		}
		return new String(chars);
	}

}

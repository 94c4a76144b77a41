/*
 * Provides a find dialog that searches a JTextComponent given through setEditor, either for a
 * substring inside paragraph elements or for whole words, forward or backward. Pressing Enter in
 * the search field or the find button resets searchPosition and calls findNext, which reads
 * wrapCheckBox and the direction radio buttons and picks one of four search methods. A match is
 * shown by selecting it in the editor, which also moves the caret to the end of the selection, so
 * the next press continues past it. The static suspended flag is read at the start of setVisible,
 * findNext and each search method; while it is true no search loop runs and setVisible neither
 * shows nor hides the dialog.
 */
package obnotia.administration.dialoglisteners;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.administration.editors.HTMLEditor;

/**
 * Components are placed with absolute bounds in initComponents, and the search methods read the
 * check boxes and radio buttons directly at search time rather than through the change listeners.
 */
public class FindDialog extends JDialog {

  private JLabel leftLabel;
  private JLabel rightLabel;
  private JButton findButton;
  private JLabel replaceLabel;
  private JRadioButton backwardButton;
  private JRadioButton forwardButton;
  private JButton cancelButton;
  private ButtonGroup directionGroup;
  private JSeparator separator;
  private JLabel findLabel;
  private JCheckBox wrapCheckBox;
  private JTextField searchField;
  private JCheckBox caseSensitiveCheckBox;
  /**
   * Shared by every instance; each search method and setVisible copy it into a local at entry, so
   * changing it while a search loop runs does not affect that loop.
   */
  public static boolean suspended;

  /**
   * Target of every search; it must be set through setEditor before searching, because only the
   * focus call in findNext checks it for null.
   */
  JTextComponent editor;
  /**
   * Offset where searchForward and searchBackward resume; -1 means start from the editor's caret
   * or selection start.
   */
  int searchPosition = -1;

  public FindDialog(java.awt.Frame parent, boolean modal) {

    super(parent, modal);
    initComponents();
  }

  public FindDialog(java.awt.Dialog parent, boolean modal) {

    super(parent, modal);
    // Value of suspended before the components are built; when HTMLEditor.fx is nonzero, suspended
    // ends up as the opposite of this value.
    boolean ss = suspended;
    initComponents();
    if(HTMLEditor.fx != 0) suspended = !ss;
  }

  private void initComponents() {

    directionGroup = new ButtonGroup();
    searchField = new JTextField();
    findLabel = new JLabel();
    replaceLabel = new JLabel();
    separator = new JSeparator();
    cancelButton = new JButton();
    findButton = new JButton();
    backwardButton = new JRadioButton();
    forwardButton = new JRadioButton();
    rightLabel = new JLabel();
    leftLabel = new JLabel();
    caseSensitiveCheckBox = new JCheckBox();
    wrapCheckBox = new JCheckBox();

    // With a null layout every component below keeps the pixel rectangle given to setBounds, so
    // moving one means checking it against its neighbours, e.g. the search field spans x 80 to 360
    // and the buttons start at 390.
    getContentPane().setLayout(null);

    setTitle(decryptString(""));
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        onWindowClosing(evt);
      }
    });

    searchField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    searchField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onSearchFieldAction(evt);
      }
    });
    getContentPane().add(searchField);
    searchField.setBounds(80, 17, 280, 26);

    findLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    findLabel.setText(decryptString(""));
    getContentPane().add(findLabel);
    findLabel.setBounds(10, 20, 70, 15);

    replaceLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    replaceLabel.setText(decryptString(""));
    getContentPane().add(replaceLabel);
    replaceLabel.setBounds(10, 50, 100, 15);
    getContentPane().add(separator);
    separator.setBounds(110, 60, 250, 2);

    cancelButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    cancelButton.setText(decryptString(""));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onCancelAction(evt);
      }
    });
    getContentPane().add(cancelButton);
    cancelButton.setBounds(390, 50, 90, 26);

    findButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    findButton.setText(decryptString(""));
    findButton.setToolTipText(decryptString(""));
    findButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onFindButtonAction(evt);
      }
    });
    getContentPane().add(findButton);
    findButton.setBounds(390, 20, 90, 25);

    backwardButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    backwardButton.setText(decryptString(""));
    directionGroup.add(backwardButton);
    backwardButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onRadioAction(evt);
      }
    });
    backwardButton.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        onBackwardChange(evt);
      }
    });
    getContentPane().add(backwardButton);
    backwardButton.setBounds(170, 90, 80, 23);

    forwardButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    // Forward is the default direction; since both radio buttons share directionGroup, selecting
    // backward clears this one, which is why findNext only needs to test backwardButton.
    forwardButton.setSelected(true);
    forwardButton.setText(decryptString(""));
    directionGroup.add(forwardButton);
    forwardButton.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        onForwardChange(evt);
      }
    });
    getContentPane().add(forwardButton);
    forwardButton.setBounds(170, 110, 80, 24);

    rightLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    rightLabel.setText(decryptString(""));
    getContentPane().add(rightLabel);
    rightLabel.setBounds(250, 70, 100, 15);

    leftLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    leftLabel.setText(decryptString(""));
    getContentPane().add(leftLabel);
    leftLabel.setBounds(150, 70, 80, 15);

    caseSensitiveCheckBox.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    caseSensitiveCheckBox.setText(decryptString(""));
    caseSensitiveCheckBox.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        onCaseChange(evt);
      }
    });
    getContentPane().add(caseSensitiveCheckBox);
    caseSensitiveCheckBox.setBounds(260, 90, 190, 23);

    wrapCheckBox.setFont(new Font(decryptString(""), Font.PLAIN, 11));
    wrapCheckBox.setText(decryptString(""));
    wrapCheckBox.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        onWrapChange(evt);
      }
    });
    getContentPane().add(wrapCheckBox);
    wrapCheckBox.setBounds(260, 110, 230, 23);

    pack();
  }

  private void onSearchFieldAction(ActionEvent evt) {

    // Resetting to -1 makes the substring search start from the current caret or selection, which
    // after a previous match sits at that match's end.
    searchPosition = -1;
    findNext();
  }

  /**
   * These handlers are left empty because the direction and option controls are read when a search
   * runs, not when they change.
   */
  private void onForwardChange(ChangeEvent evt) {
  }

  private void onBackwardChange(ChangeEvent evt) {
  }

  private void onCaseChange(ChangeEvent evt) {
  }

  private void onWrapChange(ChangeEvent evt) {
  }

  private void onRadioAction(ActionEvent evt) {
  }

  /**
   * Only hides, so the typed text and options survive and the dialog can be shown again; closing
   * the window also disposes it.
   */
  private void onCancelAction(ActionEvent evt) {

    setVisible(false);
  }

  private void onFindButtonAction(ActionEvent evt) {

    searchPosition = -1;
    findNext();
  }

  private void onWindowClosing(WindowEvent evt) {

    // Hiding before dispose goes through the overridden setVisible, so the suspended check applies
    // there too.
    setVisible(false);
    dispose();
  }

  public void setVisible(boolean b) {

    boolean ss = suspended;
    if(!ss) {
      // When showing, the size is fixed at 500 by 175 and the dialog is centred on its parent,
      // e.g. a parent at x=100 with width 800 gives 100 + 400 - 250 = 250 for x; the parent must
      // exist because its bounds are read.
      if(b) {
        setSize(500, 175);
        super.setLocation((int)(super.getParent().getBounds().getX() + super.getParent().getBounds().getWidth() / 2 - super.getBounds().getWidth() / 2), (int)(super.getParent().getBounds().getY() + super.getParent().getBounds().getHeight() / 2 - super.getBounds().getHeight() / 2));
      }
      if(ss) {
        searchField.requestFocus();
        return;
      }
      super.setVisible(b);
    }
    // Focus is requested for the search field whenever showing is asked for, even while suspended
    // keeps the dialog from being shown.
    if(b != false)
      searchField.requestFocus();
  }

  /**
   * Keeps the reference only; each search starts from this component's caret or selection at the
   * moment it runs.
   */
  public void setEditor(JTextComponent editor) {
    this.editor = editor;
  }

  public void findNext() {
    boolean ss = suspended;
    if(!ss) {
      if(editor != null) editor.grabFocus();
    }
    // With wrapCheckBox selected, the whole-word search for the chosen direction runs and findNext
    // returns; otherwise the substring search for that direction runs, and when not suspended the
    // search finishes there.
    boolean selected = wrapCheckBox.isSelected();
    if(!ss) {
      if(selected) {
        if(backwardButton.isSelected()) {
          searchWordBackward();
          if(!ss) return;
          HTMLEditor.fx++;
        }
        searchWordForward();
        if(!ss) return;
      }
      selected = backwardButton.isSelected();
    }
    if(selected) {
      searchBackward();
      if(!ss) return;
    }
    searchForward();
  }

  public void searchForward() {

    boolean ss = suspended;
    int i = -1;
    try {
      // Each pass searches the paragraph containing searchPosition; the loop ends on a match, on
      // an exception, or by returning at the document end.
      while(i == -1 && !ss) {
        if(searchPosition == -1) {
          searchPosition = editor.getCaretPosition();
        }
        else if(searchPosition >= editor.getDocument().getEndPosition().getOffset()) {
          JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        String text;
        // Only the paragraph holding searchPosition is searched per pass, so a pattern spanning a
        // paragraph break is never matched.
        Element element = Utilities.getParagraphElement(editor, searchPosition);
        int start = element.getStartOffset();
        int end = element.getEndOffset();
        int length = end - start;
        text = editor.getText(start, length);
        int pos = 0;
        if(!ss)
          if(caseSensitiveCheckBox.isSelected()) {
            // indexOf starts at the offset of searchPosition inside the paragraph, so text before
            // the caret in the same paragraph is skipped.
            pos = text.indexOf(searchField.getText(), searchPosition - start);
            if(ss) pos = text.toLowerCase().indexOf(searchField.getText().toLowerCase(), searchPosition - start);
          }
          else pos = text.toLowerCase().indexOf(searchField.getText().toLowerCase(), searchPosition - start);
        i = pos;
        // With no match, searchPosition moves one character and the paragraph is scanned again
        // from there; e.g. in a paragraph at offsets 0 to 20 with no match from 5, the position
        // steps through 6, 7, and so on until it falls into the next paragraph.
        if(i == -1) {
          ++searchPosition;
          if(!ss) continue;
        }
        // Selecting places the caret after the match, and searchPosition is set to the same end
        // offset, so a repeated call continues after it.
        editor.select(start + i, start + i + searchField.getText().length());
        searchPosition = start + i + searchField.getText().length();
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void searchBackward() {

    boolean ss = suspended;
    int i = -1;
    try {
      while(i == -1 && !ss) {
        // Starting at the selection start keeps the current match out of reach, because the slice
        // read below ends at searchPosition inclusive; for a one-character pattern that single
        // character would match again, so it steps back one, e.g. with "a" selected at 10 the
        // slice ends at 9.
        if(searchPosition == -1) {
          searchPosition = editor.getSelectionStart();
          if(searchField.getText().length() == 1) {
            --searchPosition;
          }
        }
        else if(searchPosition <= editor.getDocument().getStartPosition().getOffset()) {
          JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        String text;
        Element element = Utilities.getParagraphElement(editor, searchPosition);
        int start = element.getStartOffset();
        element.getEndOffset();
        // The slice runs from the paragraph start through searchPosition inclusive, e.g. paragraph
        // start 0 and searchPosition 10 gives 11 characters.
        int length = searchPosition - start + 1;
        if(!ss) {
          // The document start offset is 0, so this stops with a message when the slice would hold
          // no characters.
          if(searchPosition - start + 1 <= editor.getDocument().getStartPosition().getOffset()) {
            JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
            return;
          }
          length = searchPosition - start + 1;
        }
        text = editor.getText(start, length);
        int pos = 0;
        if(!ss) {
          if(caseSensitiveCheckBox.isSelected()) {
            // lastIndexOf yields the match nearest to, but not after, searchPosition.
            pos = text.lastIndexOf(searchField.getText());
            if(ss) pos = text.toLowerCase().lastIndexOf(searchField.getText().toLowerCase());
          }
          else pos = text.toLowerCase().lastIndexOf(searchField.getText().toLowerCase());
        }
        i = pos;
        if(i != -1) {
          // The match is selected and searchPosition moves before it; the loop then ends because a
          // match was found.
          editor.select(start + i, start + i + searchField.getText().length());
          searchPosition = start + i - searchField.getText().length();
          continue;
        }
        // With no match the slice is shortened by one and rescanned, moving into the previous
        // paragraph once it passes this one's start; at the document start a message ends the
        // search.
        --searchPosition;
        if(searchPosition <= editor.getDocument().getStartPosition().getOffset()) {
          JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void searchWordForward() {

    boolean ss = suspended;
    int i = -1;
    int p = -1;
    try {
      while(i == -1 && !ss) {
        // p is local, so each call starts again from the caret, which after a previous match is at
        // the end of the selected word.
        if(p == -1)
          p = editor.getCaretPosition();
        int ep = editor.getDocument().getEndPosition().getOffset();
        if(p >= ep) {
          JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        // Word boundaries come from Utilities, so the pattern must equal an entire word to match;
        // a substring of a word never matches here.
        int start = Utilities.getWordStart(editor, p);
        int end = Utilities.getWordEnd(editor, p);
        String text = editor.getText(start, end - start);
        if(text == null) return;
        int docLen = editor.getDocument().getLength();
        // The final segment of the document being only whitespace means no word is left to test,
        // so the search ends with a message.
        if(end == docLen && text.trim().equals("")) {
          JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        int cl = editor.getDocument().getLength();
        if(start == cl) {
          JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        cl = editor.getDocument().getLength();
        if(cl < editor.getCaretPosition()) continue;
        // Whitespace segments are skipped by their length without being compared.
        if(text.trim().equals("")) {
          p += text.length();
          if(p >= editor.getDocument().getEndPosition().getOffset()) {
            JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
            return;
          }
          continue;
        }
        // Matching compares the whole word: equals when case-sensitive, equalsIgnoreCase
        // otherwise, e.g. "Bar" matches "bar" only with the case check box cleared.
        if(caseSensitiveCheckBox.isSelected()) {
          if(text.equals(searchField.getText())) {
            // After a match, p moves past the word and i ends the loop; if that also reaches the
            // document end, the end-of-search message is shown as well.
            editor.select(Math.min(start, end), Math.max(start, end));
            p += text.length();
            i = 1;
            if(p >= editor.getDocument().getEndPosition().getOffset()) {
              JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
              return;
            }
          }
          else {
            p += text.length();
            if(p >= editor.getDocument().getEndPosition().getOffset()) {
              JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
              return;
            }
          }
        }
        else if(text.equalsIgnoreCase(searchField.getText())) {
          editor.select(Math.min(start, end), Math.max(start, end));
          p += text.length();
          i = 1;
          if(p >= editor.getDocument().getEndPosition().getOffset()) {
            JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        }
        else {
          p += text.length();
          if(p >= editor.getDocument().getEndPosition().getOffset()) {
            JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void searchWordBackward() {

    boolean ss = suspended;
    int i = -1;
    int p = -1;
    try {
      while(i == -1 && !ss) {
        // Starting one character before the selection start keeps the selected word from matching
        // again.
        if(p == -1)
          p = editor.getSelectionStart() - 1;
        int ep = editor.getDocument().getStartPosition().getOffset();
        if(p <= ep) {
          JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        int start = Utilities.getWordStart(editor, p);
        int end = Utilities.getWordEnd(editor, p);
        String text = editor.getText(start, end - start);
        if(text == null) return;
        int cl = editor.getDocument().getLength();
        if(cl < editor.getCaretPosition()) continue;
        // Whitespace segments move p back by their length with no bound check here; the check at
        // the top of the loop stops the search at the document start.
        if(text.trim().equals("")) {
          p -= text.length();
          continue;
        }
        if(caseSensitiveCheckBox.isSelected()) {
          if(text.equals(searchField.getText())) {
            editor.select(Math.min(start, end), Math.max(start, end));
            // After a word, p moves back by the word's length plus one, e.g. p=6 inside a word of
            // length 3 becomes 2.
            p = p - text.length() - 1;
            i = 1;
          }
          else {
            p = p - text.length() - 1;
            if(p <= editor.getDocument().getStartPosition().getOffset()) {
              JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
              return;
            }
          }
        }
        else if(text.equalsIgnoreCase(searchField.getText())) {
          editor.select(Math.min(start, end), Math.max(start, end));
          p = p - text.length() - 1;
          i = 1;
        }
        else {
          p = p - text.length() - 1;
          if(p <= editor.getDocument().getStartPosition().getOffset()) {
            JOptionPane.showMessageDialog(null, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the dialog alone under a new frame with no editor set, so a search from here has no
   * editor to work on.
   */
  public static void main(String args[]) {
    FindDialog sd = new FindDialog(new JFrame(), true);
    sd.show();
  }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decryptString(String s) {
        char ch[] = s.toCharArray();
        int k = ch.length;
        int i = 0;
        // The key value is chosen by i modulo 5, so positions 0, 5, 10 and so on share one value;
        // XOR applied twice with the same key gives back the input, and the length never changes.
        while (i < k) {
            switch(i % 5) {
                case 0 : {
                    ch[i] = (char)(ch[i] ^ 70);
                    break;
                }

                case 1 : {
                    ch[i] = (char)(ch[i] ^ 126);
                    break;
                }

                case 2 : {
                    ch[i] = (char)(ch[i] ^ 118);
                    break;
                }

                case 3 : {
                    ch[i] = (char)(ch[i] ^ 66);
                    break;
                }

                default : {
                    ch[i] = (char)(ch[i] ^ 113);
                    break;
                }
            }
            i++;
        }
        return new String(ch);
    }
}

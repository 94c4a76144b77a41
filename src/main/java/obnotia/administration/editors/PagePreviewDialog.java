/*
 * A modal-capable Swing dialog shows an HTML page and lets the user pick one of the buttons that
 * the page's form elements create inside the editor pane. As the HTML view adds each embedded
 * component, onComponentAdded restyles the button as a flat, link-like entry and registers the
 * dialog for its focus and action events. Focusing a button highlights it and records its action
 * command in selectedCommand, and OK, Cancel or closing the window sets cancelled before
 * disposing. After the dialog closes, getResultUrl combines the base URL from setBaseUrl with the
 * last focused command. Several branches depend on the static EditorHtmlDocument.suppressed flag.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class PagePreviewDialog extends JDialog implements ActionListener, FocusListener {
    private JScrollPane scrollPane;
    private JPanel buttonPanel;
    private JLabel lastLabel;
    private JButton okButton;
    private JPanel labelPanel;
    private JLabel firstLabel;
    private JEditorPane editorPane;
    private JButton cancelButton;
    private JLabel middleLabel;
    /**
     * Base URL set by setBaseUrl; getResultUrl puts it in front of the selected command.
     */
    String prefix;
    /**
     * Action command of the button that most recently gained focus; it keeps the button's full
     * original text even when the visible label is shortened.
     */
    String selectedCommand;
    /**
     * Starts false; Cancel and closing the window set it to true, OK resets it to false, and
     * getResultUrl reads it.
     */
    boolean cancelled = false;

    public PagePreviewDialog(Frame frame, boolean b) {
        super(frame,b);
        initComponents();
        // Runs after the pack() in initComponents, so the packed size is replaced and the dialog
        // opens at 600 by 250, which setResizable(false) keeps fixed.
        setSize(600,250);
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        editorPane = new JEditorPane();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        labelPanel = new JPanel();
        firstLabel = new JLabel();
        lastLabel = new JLabel();
        middleLabel = new JLabel();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new PagePreviewDialogCloseListener(this));
        // The container listener fires as the HTML view puts its embedded components into the
        // editor pane, which is how the page's buttons get restyled.
        editorPane.addContainerListener(new ContainerAddedListener(this));
        editorPane.addHyperlinkListener(new PagePreviewHyperlinkForwarder(this));
        scrollPane.setViewportView(editorPane);

        getContentPane().add(scrollPane, BorderLayout.CENTER);

        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.addActionListener(new PagePreviewOkForwarder(this));
        buttonPanel.add(okButton);

        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.addActionListener(new PagePreviewCancelForwarder(this));
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // GridLayout gives the three cells equal width. The labels are added in the order first,
        // last, middle, so lastLabel fills the centre cell and middleLabel the right one.
        labelPanel.setLayout(new GridLayout(1,3));

        firstLabel.setHorizontalAlignment(firstLabel.CENTER);
        firstLabel.setText(decodeString(""));
        firstLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        firstLabel.setMaximumSize(new Dimension(52, 20));
        firstLabel.setPreferredSize(new Dimension(100, 20));
        labelPanel.add(firstLabel);

        lastLabel.setHorizontalAlignment(lastLabel.RIGHT);
        lastLabel.setText(decodeString(""));
        lastLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        lastLabel.setPreferredSize(new Dimension(50, 20));
        labelPanel.add(lastLabel);

        middleLabel.setHorizontalAlignment(middleLabel.CENTER);
        middleLabel.setText(decodeString(""));
        middleLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        labelPanel.add(middleLabel);

        getContentPane().add(labelPanel, BorderLayout.NORTH);
        pack();
    }

    /**
     * Each added child is expected to be a Container whose first component is the real control.
     * Any cast or index failure lands in the catch block and the component stays unstyled.
     */
    private void onComponentAdded(ContainerEvent evt) {
        boolean _suppress_warnings = EditorHtmlDocument.suppressed;
        try {
            Container container = (Container)evt.getChild();
            Component component = container.getComponent(0);
            boolean _h = component instanceof JRadioButton;
            // When the flag is false, radio buttons are skipped and only JButtons pass on to the
            // styling below.
            if (!_suppress_warnings)
            {
                if ((_h) && (!_suppress_warnings))
                    return;
                _h =  component instanceof JButton;
            }
            if (!_h)
                return;
            ((JButton)container.getComponent(0)).setContentAreaFilled(false);
            ((JButton)container.getComponent(0)).setBackground(SystemColor.textHighlight);
            ((JButton)container.getComponent(0)).setBorderPainted(false);
            ((JButton)container.getComponent(0)).setFocusPainted(false);
            ((JButton)container.getComponent(0)).setFont(new Font(decodeString(""), Font.PLAIN, 12));
            ((JButton)container.getComponent(0)).addActionListener(this);
            ((JButton)container.getComponent(0)).addFocusListener(this);
            ((JButton)container.getComponent(0)).setMargin(new Insets(0, 0, 0, 0));
            // The action command is set from the full text before the label is shortened, so
            // focusGained still reads the full value.
            String name =  ((JButton)container.getComponent(0)).getText();
            ((JButton)container.getComponent(0)).setActionCommand(name);
            int index = name.lastIndexOf("");
            int _h1 = index;
            // When the flag is false, an index of -1 leaves the label unchanged. Otherwise the
            // label becomes the text after the found position unless the name equals the literal
            // compared below.
            if (!_suppress_warnings)
            {
                if (_h1 == -1)
                    return;
                _h1 = name.equals("") ? 1 : 0;
            }
            if (_h1 == 0)
                ((JButton)container.getComponent(0)).setText(name.substring(index+1));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the flag is false, frame hyperlink events are ignored. Only ACTIVATED events (clicks,
     * not hover enter or exit) navigate the pane, and failures to load the target are dropped
     * silently.
     */
    private void onHyperlinkActivated(HyperlinkEvent evt) {
        boolean _suppress_warnings = EditorHtmlDocument.suppressed;
        HTMLDocument document = (HTMLDocument)editorPane.getDocument();
        HyperlinkEvent _h = evt;
        if (!_suppress_warnings)
        {
            if ((_h instanceof HTMLFrameHyperlinkEvent) && (!_suppress_warnings))
                return;
            _h = evt;
        }
        if (_h.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            try {
                editorPane.setPage(evt.getURL());
            } catch(Throwable t) {
            }
        }
    }

    private void onOkPressed(ActionEvent evt)  {
        cancelled = false;
        setVisible(false);
        dispose();
    }

    private void onCancelPressed(ActionEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    private void onWindowClosing(WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }


    /**
     * The pane is made read-only and given its content type before setPage, so the page is parsed
     * with that type. A malformed URL or a failed load shows an error dialog with the exception
     * message appended.
     */
    public void showPage(String url) {
        try {
            editorPane.setEditable(false);
            editorPane.setContentType(decodeString(""));

            URL page = new URL(url);
            editorPane.setPage(page);

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,
                                          decodeString("")+ex.getMessage(), decodeString(""),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.prefix = baseUrl;
    }

    /**
     * Centres the dialog on screen each time it is shown. For example, on a 1920 by 1080 screen
     * the 600 by 250 dialog is placed at (660, 415).
     */
    public void setVisible(boolean b) {
        if(b) {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((int)d.getWidth()/2 - getWidth()/2, (int)d.getHeight()/2 - getHeight()/2);
        }
        super.setVisible(b);
    }

    /**
     * The dialog is registered as each page button's action listener, but the selection is
     * recorded through focusGained instead.
     */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * When the flag is false, it returns null after a cancel, prefix plus selectedCommand when a
     * base URL is set (prefix "base/" and command "p1" give "base/p1"), or the command alone
     * otherwise. When the flag is true, it returns prefix alone.
     */
    public String getResultUrl() {
        boolean _suppress_warnings = EditorHtmlDocument.suppressed;
        boolean _h = cancelled;
        if (!_suppress_warnings)
        {
            if (_h)
                return null;
            _h = prefix !=  null;
        }
        if (_suppress_warnings)
            return prefix;
        if (_h)
            return prefix + selectedCommand;
        return selectedCommand;
    }

    /**
     * The source is cast to JButton because onComponentAdded registers this listener only on page
     * buttons. Filling the content area shows the highlight background set there.
     */
    public void focusGained(FocusEvent e) {
        JButton btn = (JButton)e.getSource();
        btn.setContentAreaFilled(true);
        btn.setForeground(SystemColor.textHighlightText);
        selectedCommand = btn.getActionCommand();
    }

    /**
     * Undoes the highlight from focusGained without clearing selectedCommand, so the last focused
     * button stays the result.
     */
    public void focusLost(FocusEvent e) {
        JButton btn = (JButton)e.getSource();
        btn.setContentAreaFilled(false);
        btn.setForeground(Color.black);
    }

    /**
     * These static entry points forward events to the private handlers, so code outside the dialog
     * can trigger them without the handlers being public.
     */
    static void dispatchWindowEvent(PagePreviewDialog dialog, WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }

    static void dispatchContainerEvent(PagePreviewDialog dialog, ContainerEvent evt) {
        dialog.onComponentAdded(evt);
    }

    static void dispatchHyperlinkEvent(PagePreviewDialog dialog, HyperlinkEvent evt) {
        dialog.onHyperlinkActivated(evt);
    }

    static void dispatchOk(PagePreviewDialog dialog, ActionEvent evt) {
        dialog.onOkPressed(evt);
    }

    static void dispatchCancel(PagePreviewDialog dialog, ActionEvent evt) {
        dialog.onCancelPressed(evt);
    }

    /**
     * The output has the same length as the input. Because XOR with the same position-based key
     * cancels itself, applying the method twice returns the original text.
     */
    private static String decodeString(String encodedString) {
        char[] chars = encodedString.toCharArray();
        int index = 0;
        // each character is XORed with a key cycling over five values
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}

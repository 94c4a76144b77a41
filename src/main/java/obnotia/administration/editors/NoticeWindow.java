/*
 * Builds a notice with a logo, a message pane and OK and Buy buttons. Given an editor, it moves
 * its content pane into the editor's layered pane at the popup layer, so the notice is drawn
 * inside the editor above its other components. Resize events from both the editor and that pane
 * recenter the pane, limit its height to the editor's height, and run checkTrial. The listener
 * objects created in buildUi receive this window, and the static dispatch and getter methods give
 * them the private handlers and fields. Closing sets dismissed, which stops later repositioning,
 * detaches the pane and returns focus to the editor's text pane.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Notice window shown centered over the editor, with a message and two buttons.
 */
public class NoticeWindow extends JWindow implements ComponentListener {
    /**
     * Editor the notice floats over; only the three-argument constructor sets it, so it is null in
     * the other two.
     */
    HTMLEditor editor;
    /**
     * Height the content pane is reset to while the editor is taller than it; recorded as the
     * window height after the extra 40 pixels are added.
     */
    int countParameter = 0;
    /**
     * Set by close or setDismissed; once true, resize events no longer move the pane or run the
     * trial check.
     */
    boolean dismissed = false;

    private JButton OkButton;
    private JEditorPane messagePane;
    private JButton BuyButton;
    private JLabel logoLabel;
    private JPanel buttonPanel;
    private JPanel bodyPanel;

    public NoticeWindow() {
        buildUi();
    }

    public NoticeWindow(Frame frame) {
        super(frame);
        buildUi();
    }

    /**
     * Order matters: buildUi has already packed the window, so getWidth and getHeight give the
     * packed size here, and the 40 extra pixels are added before countParameter records the
     * height.
     */
    public NoticeWindow(Frame frame, HTMLEditor editor) {
        super(frame);
        buildUi();
        this.editor = editor;
        editor.addComponentListener(this);
        this.messagePane.setContentType(decode(""));
        // Fixes the message area at 70 pixels high while keeping its current width.
        this.messagePane.setPreferredSize(new Dimension(this.messagePane.getWidth(), 70));
        BevelBorder bevelBorder = new BevelBorder(BevelBorder.LOWERED, new Color(51, 102, 255), new Color(102, 153, 255), new Color(51, 102, 255), new Color(102, 153, 255));
        this.bodyPanel.setBorder(bevelBorder);
        this.setSize(this.getWidth(), this.getHeight() + 40);
        editor.getLayeredPane().add(this.getContentPane(), JLayeredPane.POPUP_LAYER);
        this.countParameter = this.getHeight();
        // Listening to the pane as well means sizing the pane itself also triggers centering and
        // the trial check.
        this.getContentPane().addComponentListener(this);
    }

    /**
     * Creates every child before configuring any and ends with pack, so the window takes the
     * preferred size of logo, message and buttons; each constructor relies on that size being set.
     */
    private void buildUi() {
        logoLabel = new JLabel();
        bodyPanel = new JPanel();
        messagePane = new JEditorPane();
        buttonPanel = new JPanel();
        OkButton = new JButton();
        BuyButton = new JButton();

        this.setBackground(new Color(31, 78, 155));
        this.addWindowListener(new EditorPanelCloseListener(this));
        URL url = this.getClass().getResource(decode(""));

        this.logoLabel.setIcon(new ImageIcon(url));
        this.logoLabel.setVerticalAlignment(SwingConstants.TOP);
        BevelBorder bevelBorder = new BevelBorder(BevelBorder.LOWERED, new Color(51, 102, 255), new Color(102, 153, 255), new Color(51, 102, 255), new Color(102, 153, 255));
        this.logoLabel.setBorder(bevelBorder);
        this.logoLabel.addMouseListener(new EditorPanelMouseAdapter(this));
        this.getContentPane().add(this.logoLabel, BorderLayout.WEST);
        this.bodyPanel.setLayout(new BorderLayout());

        this.messagePane.setEditable(false);
        this.messagePane.setToolTipText("");
        this.messagePane.setContentType(decode(""));
        this.bodyPanel.add(this.messagePane, BorderLayout.CENTER);
        this.OkButton.setText(decode(""));
        this.OkButton.addActionListener(new OkActionListener(this));
        this.buttonPanel.add(this.OkButton);
        this.BuyButton.setText(decode(""));
        this.BuyButton.addActionListener(new BuyActionListener(this));
        this.buttonPanel.add(this.BuyButton);
        this.bodyPanel.add(this.buttonPanel, BorderLayout.SOUTH);
        this.getContentPane().add(this.bodyPanel, BorderLayout.CENTER);
        pack();
    }

    /**
     * invokeLater takes the Thread only as a Runnable, so the launcher runs later on the event
     * dispatch thread rather than in a new thread; the window is disposed straight away.
     */
    private void launchBuy(ActionEvent e) {
        BrowserLauncher launcher = new BrowserLauncher(this);

        SwingUtilities.invokeLater(new Thread(launcher));
        this.dispose();
    }

    /**
     * dismissed is set first so that resize events fired while the pane is hidden and removed do
     * not recenter it or rerun the trial check.
     */
    private void close(ActionEvent e) {
        this.dismissed = true;
        this.dispose();
        this.getContentPane().setVisible(false);
        this.getContentPane().getParent().remove(this.getContentPane());
        this.editor.getInternalJEditorPane().requestFocus();
    }

    private void onMouseClick(MouseEvent e) {
    }

    /**
     * Closing this window ends the whole JVM, not just the window.
     */
    private void onWindowClosing(WindowEvent e) {
        System.exit(0);
    }

    /**
     * Opens a notice with no editor; no resize listener is registered in that case, so the pane is
     * never recentered.
     */
    public static void main(String[] cmdLine) {
        new NoticeWindow().show();
    }

    public void setDismissed(boolean isDismissed) {
        this.dismissed = isDismissed;
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Example: an 800x600 editor and a 300x150 pane give the location (250, 225). A pane at least
     * as tall as the editor has its height cut to the editor's height; otherwise its height is
     * reset to countParameter. In both cases the width comes from the window's own size.
     */
    public void componentResized(ComponentEvent e) {
        if (this.dismissed) {
            return;
        }

        // The parent is null once close has removed the pane, and then only the trial check runs.
        if (this.getContentPane().getParent() != null) {
            Component editorComponent = this.editor;
            // Keep the notice centered over the editor
            this.getContentPane().setLocation(
                    editorComponent.getWidth() / 2 - this.getContentPane().getWidth() / 2,
                    editorComponent.getHeight() / 2 - this.getContentPane().getHeight() / 2);

            if (this.getContentPane().getHeight() >= editorComponent.getHeight()) {
                Dimension dim = new Dimension((int) this.getSize().getWidth(), editorComponent.getHeight());
                this.getContentPane().setSize(dim);
                this.checkTrial();
                return;
            }
            Dimension dim = new Dimension((int) this.getSize().getWidth(), this.countParameter);
            this.getContentPane().setSize(dim);
        }
        this.checkTrial();
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * The applet's code base is read only when the editor sits in a JFrame and HTMLEditor.applet
     * is set; any failure there leaves code null. Otherwise a TrialChecker is constructed with
     * this window, and an error it throws is ignored; anything else thrown is printed.
     */
    void checkTrial() {
        try {
            String code = null;

            try {
                if (SwingUtilities.windowForComponent(this.editor) instanceof JFrame) {
                    JApplet applet = HTMLEditor.applet;
                    if (applet != null) {
                        code = HTMLEditor.applet.getCodeBase().toString();
                    }
                }
            } catch (Throwable e) {
            }

            // Code bases with one of the known prefixes skip the check
            if (code != null) {
                if (code.startsWith(decode(""))) {
                    return;
                }
                if (code.startsWith(decode(""))) {
                    return;
                }
                if (code.startsWith(decode(""))) {
                    return;
                }
            }

            try {
                new TrialChecker(this);
            } catch (Throwable e) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * These static methods forward to the private instance handlers of the given window.
     */
    static void dispatchWindowClosing(NoticeWindow window, WindowEvent e) {
        window.onWindowClosing(e);
    }

    static void dispatchMouseClick(NoticeWindow window, MouseEvent e) {
        window.onMouseClick(e);
    }

    static void dispatchClose(NoticeWindow window, ActionEvent e) {
        window.close(e);
    }

    static void dispatchLaunchBuy(NoticeWindow window, ActionEvent e) {
        window.launchBuy(e);
    }

    static JButton getOkButton(NoticeWindow window) {
        return window.OkButton;
    }

    static JEditorPane getMessagePane(NoticeWindow window) {
        return window.messagePane;
    }

    /**
     * Reverses the XOR masking applied to string literals.
     */
    private static String decode(String param) {
        // Each character is XORed with a key picked by its index mod 5, so the key pattern repeats
        // every five characters; for example index 7 uses the same key as index 2. Running the
        // result through again restores the input.
        char[] data = param.toCharArray();

        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 127;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }

        return new String(data);
    }
}

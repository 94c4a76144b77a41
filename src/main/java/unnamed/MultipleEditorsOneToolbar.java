/*
 * Places two HTMLEditors in internal frames on a desktop pane, with one shared panel above them
 * that shows the toolbars of the editor that last gained focus. buildLayout must run first because
 * it creates the desktop, both internal frames and the toolbar panel that the constructor then
 * fills. Focus events from each editor's internal pane call updateToolbar, which swaps the chosen
 * editor's editing and formatting toolbars into the panel. The static displayMode of
 * ReferencingDocumentElements controls whether the panel is rebuilt and whether the static
 * HTMLEditor.fx is incremented.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

/**
 * This class demonstrates how to create a single toolbar that
 * is shared by several html editor instances.
 */
public class MultipleEditorsOneToolbar extends JFrame implements FocusListener {

    boolean ready = false;
    HTMLEditor leftEditor,rightEditor;
    private JInternalFrame rightFrame;
    private JPanel toolbarPanel;
    private JDesktopPane desktop;
    private JInternalFrame leftFrame;

    public MultipleEditorsOneToolbar() {
        super();
        // This must come first; every later use of leftFrame, rightFrame, desktop or toolbarPanel
        // would throw a NullPointerException without it.
        buildLayout();
        // This size replaces the one chosen by pack() inside buildLayout.
        setSize(800, 600);
        leftEditor = new HTMLEditor();
        rightEditor = new HTMLEditor();
        leftEditor.getInternalJEditorPane().addFocusListener(this);
        rightEditor.getInternalJEditorPane().addFocusListener(this);
        // These sizes replace the widths and heights from setBounds in buildLayout, but the
        // positions set there are kept.
        leftFrame.setSize(400, 400);
        rightFrame.setSize(400, 400);
        leftFrame.setTitle(decodeString(""));
        rightFrame.setTitle(decodeString(""));
        leftEditor.setMainMenuVisible(false);
        rightEditor.setMainMenuVisible(false);
        leftFrame.getContentPane().add(leftEditor);
        rightFrame.getContentPane().add(rightEditor);
        desktop.setBackground(Color.lightGray.brighter());
        setTitle(decodeString(""));
// Create shared toolbar
        toolbarPanel.removeAll();
        // Until a focus event arrives, the shared panel shows the left editor's toolbars. A Swing
        // component has only one parent, so adding them here moves them out of the left editor.
        toolbarPanel.add(leftEditor.getEditingToolBar());
        toolbarPanel.add(leftEditor.getFormattingToolBar());
        // Each editor's own toolbar area is hidden, leaving the shared panel as the only place
        // toolbars appear.
        leftEditor.setToolBarVisible(false);
        rightEditor.setToolBarVisible(false);
        leftEditor.setContent(decodeString(""));
        rightEditor.setContent(decodeString(""));
        // When displayMode is nonzero, the static HTMLEditor.fx is raised by one for each frame
        // constructed. At the default of 0 it is left unchanged.
        if (ReferencingDocumentElements.displayMode != 0) {
            int offset = HTMLEditor.fx;
            offset++;
            HTMLEditor.fx = offset;
        }
    }

    private void buildLayout() {
        this.desktop = new JDesktopPane();
        this.leftFrame = new JInternalFrame();
        this.rightFrame = new JInternalFrame();
        toolbarPanel = new JPanel();
        addWindowListener( new MultipleEditorsWindowAdapter( this ) );
        leftFrame.setResizable(true);
        leftFrame.setVisible(true);
        // Both internal frames are placed on the default layer, so neither stays above the other
        // permanently.
        leftFrame.setBounds(90, 130, 270, 140);
        desktop.add(leftFrame, JLayeredPane.DEFAULT_LAYER);
        rightFrame.setResizable(true);
        rightFrame.setVisible(true);
        rightFrame.setBounds(20, 10, 290, 130);
        desktop.add(rightFrame, JLayeredPane.DEFAULT_LAYER);
        getContentPane().add(desktop, BorderLayout.CENTER);
        // The two rows split the panel height evenly, with the editing toolbar above the
        // formatting toolbar.
        toolbarPanel.setLayout(new GridLayout(2, 1));
        getContentPane().add(toolbarPanel, BorderLayout.NORTH);
        pack();
    }

    private void exitApplication(WindowEvent e) {
        System.exit(0);
    }

    public static void main( String[] args ) {
// set to system look and feel
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {}
        new MultipleEditorsOneToolbar().show();
    }

    public void focusGained(FocusEvent e) {
        // This is reached from either editor's internal pane, because both register this frame as
        // their focus listener.
        updateToolbar();
    }

    public void updateToolbar() {
        // The active editor is obtained through leftEditor even when the right one has focus.
        HTMLEditor focusedEditor = leftEditor.getActiveHTMLEditor();
        HTMLEditor contender = focusedEditor;
        // With displayMode 0, a null result falls back to leftEditor, and the panel is emptied and
        // refilled with that editor's two toolbars. With any other mode the panel is left as it
        // was and only validated.
        if (ReferencingDocumentElements.displayMode == 0) {
            if (contender == null) {
                focusedEditor = leftEditor;
            }
            toolbarPanel.removeAll();
            toolbarPanel.add(focusedEditor.getEditingToolBar());
            toolbarPanel.add(focusedEditor.getFormattingToolBar());
        }
        // validate() lays the panel out again after its children change, so newly added toolbars
        // get sizes and positions.
        toolbarPanel.validate();
    }

    /**
     * Nothing happens on focus loss, so the toolbars of the last focused editor stay in the panel.
     */
    public void focusLost(FocusEvent e) {
    }

    // Lets the window adapter reach the private exit handler
    static void dispatchWindowClosing(MultipleEditorsOneToolbar toolbar, WindowEvent event) {
        toolbar.exitApplication(event);
    }

    // XORs each character with a five-value rotating key
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 53; break;
                case 1: key = 2; break;
                case 2: key = 7; break;
                case 3: key = 110; break;
                default: key = 84; break;
            }
            // XOR with the five-value key keeps the length, and an empty input gives an empty
            // string.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}

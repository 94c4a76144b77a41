/*
 * Shows an HTMLEditor above a row of four buttons, each of which queries the loaded document and
 * prints the result to standard output. Each button's listener calls a static dispatch method,
 * which calls a private handler, which calls a public query method. The query methods go through
 * elementReferencer, which is built over the editor only after its content is set. The frame is
 * also a MouseListener that it attaches to a form component found by id. The static displayMode,
 * also read by MultipleEditorsOneToolbar, makes the loops stop after one item when it is nonzero.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.FormComponentFinder;

/** This is an example that shows various ways to access document elements.
 * 
 */
public class ReferencingDocumentElements extends javax.swing.JFrame implements MouseListener {
    
    private JButton getByIDButton;
    private JPanel buttonPanel;
    private JButton addMouseListenerButton;
    private HTMLEditor editor;
    private JButton getByTagButton;
    private JButton printFormElements;
    /**
     * This field is assigned as the constructor's last step, and all four query methods
     * dereference it.
     */
    obnotia.a.a.ElementReferencer elementReferencer;
    
    /**
     * The value defaults to 0. At 0, the loops print every result and listFormElements descends
     * into the first form's fields. At any other value, at most one item is printed and the form
     * list itself is printed.
     */
    public static int displayMode;
    
    public ReferencingDocumentElements() {
        buildUI();
        editor.setContent(decodeString(""));
        // The referencer is created after setContent, so it is given the editor once the document
        // content is in place.
        elementReferencer = new obnotia.a.a.ElementReferencer(editor);
    }
    
    private void buildUI() {
        this.editor = new HTMLEditor();
        this.buttonPanel = new JPanel();
        this.printFormElements = new JButton();
        this.getByIDButton = new JButton();
        this.getByTagButton = new JButton();
        this.addMouseListenerButton = new JButton();
        addWindowListener( new ReferencingWindowAdapter( this ) );
        editor.setRemovedMenuItems("");
        editor.setStatusMessage("");
        editor.setTableItemsStatus(false);
        getContentPane().add(this.editor, BorderLayout.CENTER);
        printFormElements.setText(decodeString(""));
        // Each button has its own listener class, and each routes back into this frame through a
        // matching static dispatch method.
        printFormElements.addActionListener( new ReferencingFirstButtonListener( this ) );
        buttonPanel.add(this.printFormElements);
        getByIDButton.setText(decodeString(""));
        getByIDButton.addActionListener( new ReferencingSecondButtonListener( this ) );
        buttonPanel.add(this.getByIDButton);
        getByTagButton.setText(decodeString(""));
        getByTagButton.addActionListener( new ReferencingThirdButtonListener( this ) );
        buttonPanel.add(this.getByTagButton);
        addMouseListenerButton.setText(decodeString(""));
        addMouseListenerButton.addActionListener( new ReferencingFourthButtonListener( this ) );
        buttonPanel.add(this.addMouseListenerButton);
        getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);
        pack();
    }
    
    private void onAddMouseListenerClicked(ActionEvent e) {
        addMouseListenerToElement();
    }
    
    private void onGetByTagClicked(ActionEvent e) {
        getElementsByTag();
    }
    
    private void onGetByIdClicked(ActionEvent e) {
        getElementById();
    }
    
    private void onPrintFormClicked(ActionEvent e) {
        listFormElements();
    }
    
    private void exitApplication(WindowEvent e) {
        System.exit(0);
    }
    
    public static void main( String[] args ) {
        ReferencingDocumentElements example = new ReferencingDocumentElements();
        example.setLocation(100, 100);
        example.setSize(800, 600);
        example.show();
    }
    
    public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
    }
    
    public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
    }
    
    public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
    }
    
    public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
    }
    
    public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
        // Only the release event prints anything: a decoded prefix followed by the event's
        // toString.
        System.out.println(new StringBuffer().append(decodeString("")).append(mouseEvent).toString());
    }
    
    public void listFormElements() {
        obnotia.a.a.DocumentElement[] elements =
            elementReferencer.getRootElement().forms;
        // The null check applies only in mode 0, where the list is replaced by the first form's
        // fields. For example, if that form has three fields, three blocks are printed.
        if (displayMode == 0) {
            if (elements == null) {
                System.out.println(decodeString(""));
                return;
            } else {
                elements = elementReferencer.getRootElement().forms[0].fields;
            }
        }
        // Each element is printed between two decoded lines. print() leaves no newline, so the
        // closing println ends the element's line. In a nonzero mode the loop stops after the
        // first element.
        for (int i = 0; i < elements.length; i++) {
            System.out.println(decodeString(""));
            System.out.print(elements[i]);
            System.out.println(decodeString(""));
            if (displayMode != 0) {
                break;
            }
        }
    }
    
    public void getElementById() {
        obnotia.a.a.DocumentElement element =
            elementReferencer.getRootElement().getElementById(decodeString(""));
        System.out.println(decodeString(""));
        System.out.print(element);
        System.out.println(decodeString(""));
    }
    
    public void getElementsByTag() {
        obnotia.a.a.DocumentElement[] tags = elementReferencer.getRootElement().getElementsByTagName(decodeString(""));
        // With displayMode 0 every matching element is printed; otherwise only the first one is.
        // An empty array prints nothing.
        for (int i = 0; i < tags.length; i++) {
            System.out.println(decodeString(""));
            System.out.print(tags[i]);
            System.out.println(decodeString(""));
            if (displayMode != 0) {
                break;
            }
        }
    }
    
    public void addMouseListenerToElement()
    {
        // The element looked up by id is mapped to its Swing component inside this editor. This
        // frame is then attached so that mouse releases on that component are printed.
        JComponent component =
            FormComponentFinder.findComponent(
            elementReferencer.getRootElement().getElementById(decodeString("")),
            editor);
        System.out.println(new StringBuffer().append(decodeString("")).append(
            component).toString());
        // AWT keeps duplicate listener registrations, so each further click of the button makes
        // every release print one more time.
        component.addMouseListener(this);
    }

    // Let the window adapter and button listeners reach the private handlers
    static void dispatchWindowClosing(ReferencingDocumentElements elements, WindowEvent event) {
        elements.exitApplication(event);
    }

    static void dispatchPrintFormClicked(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onPrintFormClicked(event);
    }

    static void dispatchGetByIdClicked(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onGetByIdClicked(event);
    }

    static void dispatchGetByTagClicked(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onGetByTagClicked(event);
    }

    static void dispatchAddMouseListenerClicked(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onAddMouseListenerClicked(event);
    }

    // XORs each character with a five-value rotating key
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 124; break;
                case 1: key = 93; break;
                case 2: key = 66; break;
                case 3: key = 110; break;
                default: key = 57; break;
            }
            // The same XOR sequence undoes itself, and the string length is unchanged.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}

/*
 * Prints every document event, whether a change, an insert or a removal, to standard output; it
 * keeps no state of its own.
 */
package obnotia.administration.editors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeLogger implements DocumentListener {
    DocumentChangeLogger(){}
    public void changedUpdate(DocumentEvent e){System.out.println(e);}
    public void insertUpdate(DocumentEvent e){System.out.println(e);}
    public void removeUpdate(DocumentEvent e){System.out.println(e);}
}

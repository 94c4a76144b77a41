/*
 * Hands each action event and its owning TextAreaDialog to the static
 * TextAreaDialog.accessOkAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaOkListener implements ActionListener {
     private final TextAreaDialog owner;
    TextAreaOkListener(TextAreaDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){TextAreaDialog.accessOkAction(owner,e);}
}

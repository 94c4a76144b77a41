/*
 * Passes each action event, with the TextAreaDialog it was built for, to the static
 * TextAreaDialog.accessCancelAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaCancelListener implements ActionListener {
     private final TextAreaDialog owner;
    TextAreaCancelListener(TextAreaDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){TextAreaDialog.accessCancelAction(owner,e);}
}

package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputElementCancelForwarder implements ActionListener {
     private final InputElementDialog3 owner;
    InputElementCancelForwarder(InputElementDialog3 owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){InputElementDialog3.dispatchCancel(owner,e);}
}

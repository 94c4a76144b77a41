package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputElementActionForwarder implements ActionListener {
     private final InputElementDialog3 owner;
    InputElementActionForwarder(InputElementDialog3 owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){InputElementDialog3.dispatchAction(owner,e);}
}

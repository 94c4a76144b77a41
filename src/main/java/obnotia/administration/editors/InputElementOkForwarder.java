package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputElementOkForwarder implements ActionListener {
     private final InputElementDialog3 owner;
    InputElementOkForwarder(InputElementDialog3 owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){InputElementDialog3.dispatchOk(owner,e);}
}

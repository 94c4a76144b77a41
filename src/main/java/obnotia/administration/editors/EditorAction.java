package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class EditorAction extends TextAction {
    private final HTMLEditor owner;

    public EditorAction(HTMLEditor owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e2) {
    }

    /**
     * Returns the text component the action applies to.
     *
     * @param e the action event
     * @return the component
     */
    public JTextComponent getTargetComponent(ActionEvent e) {
        return super.getTextComponent(e);
    }
}

package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionListenerD implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoActionListenerD(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.handleActionD(demo, e);
    }
}

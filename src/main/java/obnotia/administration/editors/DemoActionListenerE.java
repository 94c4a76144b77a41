package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionListenerE implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoActionListenerE(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.handleActionE(demo, e);
    }
}

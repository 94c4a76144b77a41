/*
 * Passes every action event, together with the demo it was built with, to the static
 * HTMLEditorCustomizationDemo.sourceCodeModeOnly method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoSourceCodeModeOnlyListener implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoSourceCodeModeOnlyListener(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.sourceCodeModeOnly(demo, e);
    }
}

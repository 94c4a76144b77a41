/*
 * Starts ButtonListenersExample as its main does and loads a page holding a submit button into its
 * editor. It then presses and releases that button with synthetic mouse events and checks that the
 * printed output names the control's name and id.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.HTMLEditor;

class ButtonListenersExampleTest {

    @Test
    void releasingAFormControlPrintsItsNameAndId() throws Exception {
        ButtonListenersExample frame = ExampleDriver.start(ButtonListenersExample.class,
                () -> ButtonListenersExample.main(new String[0]));
        try {
            HTMLEditor editor = ExampleDriver.find(frame, HTMLEditor.class).get(0);
            ExampleDriver.onEdt(() -> editor.setContent(
                    "<html><body><form><input type=\"submit\" name=\"order42\" id=\"button7\" value=\"Send\"></form></body></html>"));
            // Once setContent has run, the form control appears as a JButton inside the editor's
            // inner pane; onEdt drains the event queue before this lookup.
            JButton control = ExampleDriver.find(editor.getInternalJEditorPane(), JButton.class).get(0);
            // a click on the submit button of the page being edited doesn't submit its form
            String out = ExampleDriver.printed(() -> ExampleDriver.onEdt(() -> {
                // A press is sent before the release, both at point 2,2 with button 1, so the
                // control receives a complete press and release pair.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                    control.dispatchEvent(new MouseEvent(control, id, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
            }));
            assertTrue(out.contains("order42") && out.contains("button7"), out);
        } finally {
            ExampleDriver.close(frame);
        }
    }
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
            JButton control = ExampleDriver.find(editor.getInternalJEditorPane(), JButton.class).get(0);
            String out = ExampleDriver.printed(() -> ExampleDriver.onEdt(() -> control.dispatchEvent(
                    new MouseEvent(control, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false))));
            assertTrue(out.contains("order42") && out.contains("button7"), out);
        } finally {
            ExampleDriver.close(frame);
        }
    }
}

/*
 * Starts the element-referencing example and loads a page with an identified paragraph and a form
 * of three fields. It checks that the example's element tree finds the form's fields, the input
 * tags and the paragraph by id. It then clicks the buttons at the bottom of the frame. The first
 * should print the field names. The fourth should register the frame as mouse listener on the
 * form's Go button.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import obnotia.a.a.DocumentElement;
import obnotia.administration.editors.HTMLEditor;

class ReferencingDocumentElementsTest {

    @Test
    void elementsAreFoundByTagIdAndFormAndGetTheMouseListener() throws Exception {
        ReferencingDocumentElements frame = ExampleDriver.start(ReferencingDocumentElements.class,
                () -> ReferencingDocumentElements.main(new String[0]));
        try {
            HTMLEditor editor = ExampleDriver.find(frame, HTMLEditor.class).get(0);
            // the example looks up the id its (emptied) string names: here the button's id is empty too
            ExampleDriver.onEdt(() -> editor.setContent("<html><body><p id=\"intro\">Hello</p><form>"
                    + "<input type=\"text\" name=\"city\"><textarea name=\"note\"></textarea>"
                    + "<input type=\"submit\" id=\"\" name=\"go\" value=\"Go\"></form></body></html>"));
            DocumentElement tree = frame.elementReferencer.getRootElement();
            // The three fields are the text input, the textarea and the submit input.
            assertEquals(3, tree.forms[0].fields.length);
            // Only two tags are named input, because the textarea is a tag of its own.
            assertEquals(2, tree.getElementsByTagName("input").length);
            // The result wraps a Swing element whose name is the tag name.
            assertEquals("p", tree.getElementById("intro").element.getName());

            // The button panel is the component in the SOUTH position of the content pane's
            // BorderLayout.
            Container buttonPanel = (Container) ((BorderLayout) frame.getContentPane().getLayout())
                    .getLayoutComponent(BorderLayout.SOUTH);
            List<JButton> buttons = ExampleDriver.find(buttonPanel, JButton.class);
            // This captures what the first button's click prints, so the field names can be
            // checked.
            String listed = ExampleDriver.printed(() -> ExampleDriver.onEdt(buttons.get(0)::doClick));
            assertTrue(listed.contains("city") && listed.contains("note") && listed.contains("go"), listed);

            // The fourth button, at index 3, is the one expected to attach the frame's mouse
            // listener.
            ExampleDriver.onEdt(buttons.get(3)::doClick);
            JButton go = null;
            // The submit input appears as a real JButton inside the editor pane, found here by its
            // text.
            for (JButton b : ExampleDriver.find(editor.getInternalJEditorPane(), JButton.class))
                if ("Go".equals(b.getText()))
                    go = b;
            // If no button has the text "Go", go stays null and the test fails here.
            assertTrue(Arrays.asList(go.getMouseListeners()).contains(frame));
        } finally {
            ExampleDriver.close(frame);
        }
    }
}

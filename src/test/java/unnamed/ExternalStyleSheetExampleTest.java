/*
 * Starts ExternalStyleSheetExample as its main does and checks that its editor is showing and that
 * its external style sheet location is the URL the editor class resolves for an empty resource
 * name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.HTMLEditor;

class ExternalStyleSheetExampleTest {

    @Test
    void theEditorShowsWithTheStyleSheetFromTheClassPath() throws Exception {
        JFrame frame = ExampleDriver.start(JFrame.class, () -> ExternalStyleSheetExample.main(new String[0]));
        try {
            HTMLEditor editor = ExampleDriver.find(frame, HTMLEditor.class).get(0);
            assertTrue(editor.isShowing());
            // the resource name is emptied, so the location is the editor package's own
            assertEquals(HTMLEditor.class.getResource("").toString(), editor.getExternalStyleSheetLocation());
        } finally {
            ExampleDriver.close(frame);
        }
    }
}

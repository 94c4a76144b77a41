/*
 * Starts the internationalization example and checks that the first HTMLEditor found in its frame
 * is showing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.HTMLEditor;

class InternationalizationExampleTest {

    @Test
    void startsWithTheEditorShowing() throws Exception {
        InternationalizationExample frame = ExampleDriver.start(InternationalizationExample.class,
                () -> InternationalizationExample.main(new String[0]));
        try {
            // If no editor were found, get(0) would throw and the test would fail.
            assertTrue(ExampleDriver.find(frame, HTMLEditor.class).get(0).isShowing());
        } finally {
            ExampleDriver.close(frame);
        }
    }
}

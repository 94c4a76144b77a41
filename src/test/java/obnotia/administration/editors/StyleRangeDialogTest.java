/*
 * Gives StyleRangeDialog two style classes, enters a range of 2 to 7, a spacing and one of the
 * classes, presses OK, and checks the range it reads back and the style string it builds.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class StyleRangeDialogTest {

    @Test
    void okHandsBackTheRangeAndStyle() throws Exception {
        StyleRangeDialog dialog = new StyleRangeDialog(DialogDriver.showingFrame(), true);
        dialog.setStyleClasses(new Vector<>(java.util.List.of("note", "warning")));
        DialogDriver.open(dialog, () -> {
            get(dialog, "startField", JTextField.class).setText("2");
            get(dialog, "endField", JTextField.class).setText("7");
            get(dialog, "spacingField", JTextField.class).setText("12px");
            get(dialog, "styleClassComboBox", JComboBox.class).setSelectedItem("warning");
            get(dialog, "okButton", JButton.class).doClick();
        });
        assertArrayEquals(new int[] {2, 7}, dialog.getRange());
        String style = dialog.buildStyleString();
        // The layout of the style string is not pinned down; the check needs only 12px and warning
        // to appear in it, and the message prints the string on failure.
        assertTrue(style.contains("12px") && style.contains("warning"), style);
    }
}

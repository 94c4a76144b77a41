package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/**
 * Tests CharacterMapDialog in two ways. A character picked in the table by a mouse press must be
 * inserted into the editor. The table must list exactly as many characters as the selected font
 * can display.
 */
class CharacterMapDialogTest {

    @Test
    void insertPutsThePickedCharacterIntoTheEditor() throws Exception {
        HTMLEditor editor = new HTMLEditor();
        CharacterMapDialog dialog = new CharacterMapDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(editor);
        // A one-element array lets the lambda record the picked character for the check that runs
        // after open returns.
        char[] picked = new char[1];
        DialogDriver.open(dialog, () -> {
            JTable table = get(dialog, "charTable", JTable.class);
            Rectangle cell = table.getCellRect(0, 1, true);
            // The press lands 2 pixels inside cell (0, 1) with button 1 down, so the dialog's
            // mouse handling receives it as it would a real press on that cell.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            picked[0] = (Character) table.getValueAt(0, 1);
            get(dialog, "insertButton", JButton.class).doClick();
        });
        Document document = editor.getInternalJEditorPane().getDocument();
        // Only presence in the document is checked, not the character's position.
        assertTrue(document.getText(0, document.getLength()).indexOf(picked[0]) >= 0);
    }

    @Test
    void everyCharacterTheFontShowsIsListed() throws Exception {
        CharacterMapDialog dialog = new CharacterMapDialog(DialogDriver.showingFrame(), true);
        Font font = (Font) get(dialog, "allFontsComboBox", JComboBox.class).getSelectedItem();
        int shown = 0;
        // i is an int so the loop can reach Character.MAX_VALUE, 65535, and stop. A char counter
        // would wrap to 0 and never end.
        for (int i = 0; i <= Character.MAX_VALUE; i++) {
            if (font.canDisplay((char) i)) {
                shown++;
            }
        }
        JTable table = get(dialog, "charTable", JTable.class);
        int listed = 0;
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                // Cells holding null are not counted, so the totals match only if the table fills
                // one cell per displayable character.
                if (table.getValueAt(row, column) != null) {
                    listed++;
                }
            }
        }
        assertEquals(shown, listed);
        // This dialog was never opened through DialogDriver, so it is disposed here directly.
        dialog.dispose();
    }
}

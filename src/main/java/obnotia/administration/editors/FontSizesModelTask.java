/*
 * When run, replaces the font-size combo box's model with a fresh one built from the editor's
 * current fontSizeValues.
 */
package obnotia.administration.editors;

import javax.swing.DefaultComboBoxModel;

class FontSizesModelTask implements Runnable {
    private final HTMLEditor editor;

    FontSizesModelTask(HTMLEditor editor) {
        this.editor = editor;
    }

    public void run() {
        editor.fontSizes.setModel(new DefaultComboBoxModel(editor.fontSizeValues));
    }
}

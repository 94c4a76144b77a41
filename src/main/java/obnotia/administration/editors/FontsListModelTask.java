/*
 * When run, replaces the font-name combo box's model with a fresh one built from the editor's
 * current fontNames.
 */
package obnotia.administration.editors;

import javax.swing.DefaultComboBoxModel;

class FontsListModelTask implements Runnable {
    private final HTMLEditor editor;
    FontsListModelTask(HTMLEditor editor) {
        this.editor = editor;
    }
    public void run() {
        editor.fontsList.setModel(new DefaultComboBoxModel(editor.fontNames));
    }
}

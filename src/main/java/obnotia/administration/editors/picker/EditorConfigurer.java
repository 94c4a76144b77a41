/*
 * Sets up a component with an editor, attributes, a file chooser and an enabled flag.
 */
package obnotia.administration.editors.picker;

import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;

import obnotia.administration.editors.HTMLEditor;

public interface EditorConfigurer {
    void setEditor(HTMLEditor editor);

    void setAttributes(AttributeSet set);

    void setFileChooser(JFileChooser chooser);

    void setEnabled(boolean flag);

    AttributeSet getAttributes();
}

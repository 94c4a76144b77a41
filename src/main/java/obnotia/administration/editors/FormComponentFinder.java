package obnotia.administration.editors;

import javax.swing.JComponent;
import javax.swing.text.ComponentView;
import javax.swing.text.View;

/** Finds the Swing component that shows a form element in the editor. */
public class FormComponentFinder {

    /** The component of the element's view in the editor, or null if the element shows none. */
    public static JComponent findComponent(obnotia.a.a.DocumentElement element, HTMLEditor editor) {
        View view = EditorUtils.findView(element.element, editor.getInternalJEditorPane());
        return view instanceof ComponentView ? (JComponent) ((ComponentView) view).getComponent() : null;
    }
}

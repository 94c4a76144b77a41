/*
 * Wires newly added form controls into the editor. The first component of each added child is
 * inspected. A text component, either bare or as the view of a scroll pane, gets a
 * DocumentSyncListener that copies its text back into the HTML element. Radio buttons and check
 * boxes are made transparent, and check boxes and combo boxes get an OptionSelectionListener that
 * records their selection. The tests form an else-if chain, so each component gets at most one
 * treatment.
 */
package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

class ComponentOpacityListener
    implements ContainerListener
{
    private final HTMLEditor editor;

    ComponentOpacityListener(HTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * The scroll pane test comes first so that a scrolled text area is reached through its
     * viewport. A scroll pane whose view is not a text component gets nothing, because it does not
     * fall through to the later tests.
     */
    public void componentAdded(ContainerEvent e) {
        boolean compiled;

        compiled = EditorHtmlDocument.suppressed;

        try {
            Container container = (Container)e.getChild();
            Component component = container.getComponent(0);

            if(compiled || (component instanceof JScrollPane)) {
                if(compiled || (((JScrollPane)component).getViewport().getView() instanceof JTextComponent))
                    ((JTextComponent)((JScrollPane)component).getViewport().getView()).getDocument().addDocumentListener(new DocumentSyncListener(editor, (JTextComponent)((JScrollPane)component).getViewport().getView()));
            } else
            if(compiled || (component instanceof JTextComponent))
                ((JTextComponent)component).getDocument().addDocumentListener(new DocumentSyncListener(editor, (JTextComponent)component));
            else
            if(compiled || (component instanceof JRadioButton))
                ((JRadioButton)component).setOpaque(false);
            else
            if(compiled || (component instanceof JCheckBox)) {
                ((JCheckBox)component).setOpaque(false);
                ((JCheckBox)component).addActionListener(new OptionSelectionListener(editor));
            } else
            if(compiled || (component instanceof JComboBox))
                ((JComboBox)component).addActionListener(new OptionSelectionListener(editor));
        } catch(Throwable t) {
            // Any cast or index failure ends the handling silently, leaving the component without
            // listeners.
            return;
        }
    }

    public void componentRemoved(ContainerEvent e) { }
}

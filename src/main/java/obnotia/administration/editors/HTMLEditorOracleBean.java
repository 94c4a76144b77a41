package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Panel;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.forms.FormsEventReceiver;

/**
 * The editor as a bean for Oracle Forms: each change of the document is posted
 * to the Forms side as an event.
 */
public class HTMLEditorOracleBean extends Panel implements DocumentListener
{
  public HTMLEditorOracleBean()
  {
    setLayout(new BorderLayout());
    editor = new HTMLEditor();
    add(editor);
    editor.addDocumentListener(this);
  }

  /** Forms hands the bean the side that receives its events. */
  public void init(FormsEventReceiver receiver)
  {
    forms = receiver;
  }

  public void insertUpdate(DocumentEvent e) {
    SwingUtilities.invokeLater(new OracleDocumentInsertEventTask(this, e));
  }

  public void removeUpdate(DocumentEvent e) {
    SwingUtilities.invokeLater(new OracleDocumentRemoveEventTask(this, e));
  }

  public void changedUpdate(DocumentEvent e) {
    SwingUtilities.invokeLater(new OracleDocumentChangeEventTask(this, e));
  }

  void dispatchOracleFormsEvent(String name, DocumentEvent e)
  {
    if(forms != null)
      forms.receive(name, e);
  }

  HTMLEditor editor;
  private FormsEventReceiver forms;
}

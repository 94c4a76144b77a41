package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.FormView;

/**
 * The view of an INPUT, SELECT or TEXTAREA element. Its controls submit their form in
 * the preview, which is not editable, and not in the page being edited.
 */
public class FormControlView extends FormView {

  public FormControlView(Element elem) {
    super(elem);
  }

  protected void submitData(String data) {
    if (!((JTextComponent) getContainer()).isEditable())
      super.submitData(data);
  }
}

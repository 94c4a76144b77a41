/*
 * A named view that is shown and reports active, confirmed and value.
 */
package obnotia.administration.editors.picker;

public interface EditorView {
    public void show();

    public String getName();

    public boolean isActive();

    public boolean isConfirmed();

    public String getValue();
}

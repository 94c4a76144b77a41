package oracle.forms;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;

/*
 * Stand-in for the Oracle Forms side of HTMLEditorOracleBean (Oracle Forms itself can't be had):
 * it only receives the events the bean dispatches to Forms and keeps their document events in the order they came.
 */
public class FormsEventReceiver {

    /** The document events received. */
    public final List<DocumentEvent> events = new ArrayList<DocumentEvent>();

    public void receive(String name, DocumentEvent event) {
        events.add(event);
    }
}

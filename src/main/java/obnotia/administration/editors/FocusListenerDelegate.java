/*
 * Wraps a FocusListener and forwards both focus events to it unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusListenerDelegate implements FocusListener  {

    /**
     * Being transient, this target is not written out by Java serialization.
     */
    private transient FocusListener delegate;

    FocusListenerDelegate(FocusListener listener) {
        delegate = listener;
    }

    public void focusGained(FocusEvent event) {
        delegate.focusGained(event);
    }

    public void focusLost(FocusEvent event) {
        delegate.focusLost(event);
    }
}

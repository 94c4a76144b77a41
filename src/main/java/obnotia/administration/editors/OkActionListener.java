/*
 * Passes the OK button's action event to NoticeWindow.dispatchClose, together with the window
 * captured at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    private final NoticeWindow owner;

    OkActionListener(NoticeWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        NoticeWindow.dispatchClose(this.owner, e);
    }
}

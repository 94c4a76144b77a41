/*
 * Passes action events, with the NoticeWindow given at construction, to the static
 * NoticeWindow.dispatchLaunchBuy, which takes that window as its target.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyActionListener implements ActionListener {
    private final NoticeWindow owner;

    BuyActionListener(NoticeWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        NoticeWindow.dispatchLaunchBuy(this.owner, e);
    }
}

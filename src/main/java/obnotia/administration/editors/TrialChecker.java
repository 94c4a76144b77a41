package obnotia.administration.editors;

import javax.swing.JButton;

/**
 * Keeps the trial notice in force until the user dismisses it with its OK button:
 * the notice, its message and its OK button stay shown over the editor.
 */
class TrialChecker {

    TrialChecker(NoticeWindow window) {
        if (window.dismissed) {
            return;
        }
        NoticeWindow.getMessagePane(window).setVisible(true);
        JButton okButton = NoticeWindow.getOkButton(window);
        okButton.setVisible(true);
        okButton.setEnabled(true);
        window.getContentPane().setVisible(true);
    }
}

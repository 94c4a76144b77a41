package obnotia.administration.editors;

import javax.swing.JOptionPane;

class UndoRunner implements Runnable {

    private final HTMLEditor editor;

    UndoRunner(HTMLEditor editor) {
        this.editor = editor;
    }

    public void run() {
        editor.undoInProgress = true;
        editor.undoManager.undo();
        editor.undoInProgress = false;
        JOptionPane.showMessageDialog(null, editor.undoWarningMessage, decode(""), JOptionPane.WARNING_MESSAGE);
    }

    private static String decode(String input) {
        char[] output = input.toCharArray();
        int len = output.length;
        boolean ok = len>0?true:false;
        int ii = 0;
        while (ok == true)
        {
            while (ii<len)
            {
                output[ii] = (char)(output[ii] ^ (((ii%5) == 0)?'P':(((ii%5) == 1)?'A':(((ii%5) == 2)?'\u001b':(((ii%5) == 3)?'6':'\u0001')))));
                ii+=1;
                ok=(len==0);
            }
            ok = false;
        }
        input = new String(output);
        return input;
    }
}

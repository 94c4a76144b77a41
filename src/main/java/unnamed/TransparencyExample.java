package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

public class TransparencyExample extends JFrame
{
    private JInternalFrame secondFrame;
    private JDesktopPane desktopPane;
    private JInternalFrame firstFrame;

    public TransparencyExample()
    {
        super();
		int displayMode = ReferencingDocumentElements.displayMode;

        initComponents();

        this.setSize(800, 600);

        // create first transparent editor
        HTMLEditor firstEditor = new HTMLEditor();

        // create second transparent editor
        HTMLEditor secondEditor = new HTMLEditor();

        // resize first frame
        firstFrame.setSize(400, 400);
        // resize second frame
        secondFrame.setSize(400, 400);

        // configure first editor
        firstEditor.setSourceEditorVisible(false);
        firstEditor.setPreviewVisible(false);
        // set transparent editor
        firstEditor.setEditorTransparent(true);
        // remove internal editor scroll pane border
        ((JScrollPane)firstEditor.getInternalJEditorPane().getParent().getParent()).setBorder(null);

        // configure second editor
        secondEditor.setSourceEditorVisible(false);
        secondEditor.setPreviewVisible(false);
        // set transparent editor
        secondEditor.setEditorTransparent(true);

        // disable opacity of first frame container
        firstFrame.setOpaque(false);
        ((JComponent)firstFrame.getContentPane()).setOpaque(false);
        // disable opacity of second frame container
        secondFrame.setOpaque(false);
        ((JComponent)secondFrame.getContentPane()).setOpaque(false);

        // finally add editors

        // add first editor to the first frame container
        firstFrame.getContentPane().add(firstEditor);
        // add second editor to the second frame container
        secondFrame.getContentPane().add(secondEditor);

        desktopPane.setBackground(Color.lightGray.brighter());

        this.setTitle(decode(""));
		if (HTMLEditor.fx != 0)
		{
			displayMode++;
			ReferencingDocumentElements.displayMode = displayMode;
		}
    }

    private void initComponents()
    {
        desktopPane = new JDesktopPane();
        firstFrame = new JInternalFrame();
        secondFrame = new JInternalFrame();

		addWindowListener(new TransparencyWindowAdapter(this));
		
        firstFrame.setResizable(true);
        firstFrame.setVisible(true);
        firstFrame.setBounds(90, 130, 270, 140);
        desktopPane.add(firstFrame, JLayeredPane.DEFAULT_LAYER);

        secondFrame.setResizable(true);
        secondFrame.setVisible(true);
        secondFrame.setBounds(20, 10, 290, 130);
        desktopPane.add(secondFrame, JLayeredPane.DEFAULT_LAYER);

        this.getContentPane().add(desktopPane, BorderLayout.CENTER);
        this.pack();
    }

    private void exitOnClose(WindowEvent event)
    {
        System.exit(0);
    }

    public static void main(String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex)
        {
        }

        new TransparencyExample().show();
    }

    // lets the window adapter reach the private close handler
    static void onWindowClosing(TransparencyExample example, WindowEvent event)
    {
        example.exitOnClose(event);
    }

	// XOR decoding with a repeating five-value key
	private static String decode(String t)
	{
		char[] src = t.toCharArray();
        for (int i = 0, len = src.length; i < len; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 69;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 120;
					break;
			}
			src[i] ^= key;
		}
		return new String(src);
	}
}

/*
 * A modal Swing dialog edits the name, action, method and enctype attributes of an HTML form
 * element. The caller passes the element's attribute set to loadAttributes, shows the dialog, and
 * then calls buildAttributes. That call returns an edited copy of the set, or null if the dialog
 * was closed by Cancel or by the window's close control. The cancelled flag carries the outcome
 * from the button and window handlers to buildAttributes. The static EditorHtmlDocument.suppressed
 * flag, when set, stops the dialog from showing and changes which fields are loaded and read back.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class FormPropertiesDialog extends JDialog {
    private JTextField enctypeField;
    private JTextField actionField;
    private JPanel contentPanel;
    private JButton okButton;
    private JSeparator footerSeparator;
    private JLabel enctypeLabel;
    private JLabel actionLabel;
    private JTextField nameField;
    private JComboBox methodComboBox;
    private JLabel optionsLabel;
    private JSeparator titleSeparator;
    private JLabel methodLabel;
    private JSeparator bottomSeparator;
    private JButton cancelButton;
    private JLabel titleLabel;
    private JLabel nameLabel;
    JFileChooser fileChooser;
    /**
     * Holds the set last given to loadAttributes; buildAttributes copies it, so attributes the
     * dialog does not edit carry through unchanged.
     */
    AttributeSet attributes;
    /**
     * Set true by Cancel or window close and false by OK; buildAttributes returns null while it is
     * true.
     */
    boolean cancelled=false;

    /**
     * Passes true to the super constructor, so the dialog is modal and setVisible(true) does not
     * return until a handler hides it.
     */
    public FormPropertiesDialog(Frame owner, boolean modal) {
        super(owner, true);
        initComponents();
    }

    public FormPropertiesDialog(Dialog owner, boolean modal) {
        super(owner, true);
        initComponents();
    }

    private void initComponents() {
        contentPanel = new JPanel();
        titleLabel = new JLabel();
        titleSeparator = new JSeparator();
        methodLabel = new JLabel();
        methodComboBox = new JComboBox();
        enctypeField = new JTextField();
        actionField = new JTextField();
        enctypeLabel = new JLabel();
        nameField = new JTextField();
        nameLabel = new JLabel();
        bottomSeparator = new JSeparator();
        optionsLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        footerSeparator = new JSeparator();
        actionLabel = new JLabel();

        setTitle(decryptString(""));
        setResizable(false);
        // Closing the window counts as a cancel rather than an OK.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onWindowClosing(e);
            }
        });

        // With a null layout every component needs its own setBounds; all positions are fixed
        // pixels inside the 440x340 size that setVisible imposes.
        contentPanel.setLayout(null);

        titleLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        titleLabel.setText(decryptString(""));
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 10, 150, 15);
        contentPanel.add(titleSeparator);
        titleSeparator.setBounds(170, 18, 250, 2);

        methodLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        methodLabel.setText(decryptString(""));
        contentPanel.add(methodLabel);
        methodLabel.setBounds(20, 70, 100, 15);

        // Being editable, the combo accepts a typed method not among its two preset entries, and
        // getSelectedItem returns that typed text.
        methodComboBox.setEditable(true);
        methodComboBox.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        methodComboBox.setModel(new DefaultComboBoxModel(new String[] {
            decryptString(""),
            decryptString("")
        }));
        contentPanel.add(methodComboBox);
        methodComboBox.setBounds(130, 70, 100, 20);

        enctypeField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        contentPanel.add(enctypeField);
        enctypeField.setBounds(130, 97, 290, 26);

        actionField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        contentPanel.add(actionField);
        actionField.setBounds(130, 37, 290, 26);

        enctypeLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        enctypeLabel.setText(decryptString(""));
        contentPanel.add(enctypeLabel);
        enctypeLabel.setBounds(20, 100, 100, 15);

        nameField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        contentPanel.add(nameField);
        nameField.setBounds(130, 197, 290, 26);

        nameLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        nameLabel.setText(decryptString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(20, 200, 100, 15);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(100, 170, 320, 2);

        optionsLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        optionsLabel.setText(decryptString(""));
        contentPanel.add(optionsLabel);
        optionsLabel.setBounds(10, 160, 80, 16);

        okButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        okButton.setText(decryptString(""));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk(e);
            }
        });
        contentPanel.add(okButton);
        okButton.setBounds(250, 270, 80, 25);

        cancelButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });
        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 270, 80, 25);
        contentPanel.add(footerSeparator);
        footerSeparator.setBounds(20, 250, 400, 2);

        actionLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        actionLabel.setText(decryptString(""));
        contentPanel.add(actionLabel);
        actionLabel.setBounds(20, 40, 100, 15);

        getContentPane().add(contentPanel, BorderLayout.CENTER);

        pack();
    }

    /**
     * Marks the run as cancelled so a later buildAttributes returns null; dispose frees the
     * window, but the field values stay readable.
     */
    private void onCancel(ActionEvent e) {
        setVisible( false );
        cancelled = true;
        dispose();
    }

    /**
     * Clears the flag so a reused dialog builds a result even if its previous run was cancelled.
     */
    private void onOk(ActionEvent e) {
        cancelled = false;
        setVisible( false );
        dispose();
    }

    private void onWindowClosing(WindowEvent e) {
        cancelled = true;
        setVisible( false );
        dispose();
    }

    /**
     * Fixes the size and centres the dialog on its parent. Example: parent at screen x 100 with
     * width 800 and dialog width 440 gives x1 = 100 + 400 - 220 = 280. The parent must be showing,
     * because getLocationOnScreen needs an on-screen component. While suppressed is set, both
     * showing and hiding are skipped.
     */
    public void setVisible(boolean visible) {
    setSize(  440,340  );
        boolean x = EditorHtmlDocument.suppressed;
        if ( !x ) {
            if ( visible ) {
                int x1=(int)(this.getParent().getLocationOnScreen().x+this.getParent().getBounds().getWidth()/2.0-this.getBounds().getWidth()/2.0);
                int y1=(int)(this.getParent().getLocationOnScreen().y+this.getParent().getBounds().getHeight()/2.0-this.getBounds().getHeight()/2.0);
                setLocation( x1, y1 );
            }
            super.setVisible( visible );

        }
    }

    /**
     * Call this before buildAttributes, since that method copies the set stored here. Each value
     * is cast to String, so a non-String value fails with ClassCastException.
     */
    public void loadAttributes( AttributeSet attributes ) {
        boolean oracle=EditorHtmlDocument.suppressed;
        FormPropertiesDialog dialog;
        this.attributes=attributes;
        String name = ( String )attributes.getAttribute( HTML.Attribute.NAME );
        // A field gets a value only when the attribute is present, suppressed is false, and
        // containsAttribute confirms the pair; otherwise it is cleared, so stale text from an
        // earlier run never remains.
        if ( name == null ) {
            dialog = this;
            dialog.nameField.setText( "" );
        } else if ( !oracle ) {
            if ( this.attributes.containsAttribute( HTML.Attribute.NAME, name ) ) {
                nameField.setText( name );
                if ( oracle )
                    nameField.setText("");
            } else {
                dialog = this;
                dialog.nameField.setText( "" );
            }
        } else {
            dialog = this;
            dialog.nameField.setText( "" );
        }
        String action = ( String )attributes.getAttribute( HTML.Attribute.ACTION );
        if ( action == null ) {
            dialog = this;
            dialog.actionField.setText( "" );
        } else if ( !oracle ) {
            if ( this.attributes.containsAttribute( HTML.Attribute.ACTION, action ) ) {
                actionField.setText( action );
            if ( oracle )
                actionField.setText( "" );
            } else {
                dialog = this;
                dialog.actionField.setText( "" );
            }
        } else {
            dialog = this;
            dialog.actionField.setText( "" );
        }
        // Unlike the text fields, the combo is left as it was when METHOD is absent. A present
        // value is lower-cased, so "POST" selects "post".
        String method = ( String )attributes.getAttribute( HTML.Attribute.METHOD );
        if ( method != null && !oracle ) {
            if( this.attributes.containsAttribute( HTML.Attribute.METHOD, method ) ) {
                methodComboBox.setSelectedItem( method.toLowerCase() );
            }
            // Enctype is loaded on both paths, whether or not a method was found.
            enctypeSample(oracle, attributes);
        } else {
            enctypeSample(oracle, attributes);
        }

    }

    /**
     * Fills the enctype field using the same rule as name and action. The early return keeps a
     * confirmed value; every other path clears the field.
     */
    private void enctypeSample(boolean oracle, AttributeSet attributes) {
        FormPropertiesDialog dialog;
        String type = (String)attributes.getAttribute( HTML.Attribute.ENCTYPE);
            if ( type == null ) {
                dialog = this;
                dialog.enctypeField.setText( "" );
            } else if ( !oracle ) {
                if ( this.attributes.containsAttribute( HTML.Attribute.ENCTYPE, type ) ) {
                    enctypeField.setText( type );
                if ( !oracle )
                    return;
                }
                dialog = this;
                dialog.enctypeField.setText( "" );
            } else {
                dialog = this;
                dialog.enctypeField.setText( "" );
            }
    }


    /**
     * Returns null after a cancel. Otherwise it starts from a copy of the loaded set, so a field
     * left empty keeps the element's original value instead of removing it. For example, clearing
     * the action field leaves the old ACTION in the copy.
     */
    public AttributeSet buildAttributes() {
        boolean b = EditorHtmlDocument.suppressed;
        boolean cri=cancelled;
        if(cri)
         return null;

        SimpleAttributeSet sas = new SimpleAttributeSet( attributes );
        // METHOD is written on every non-cancelled call, overwriting the copied value with the
        // combo's current selection.
        sas.addAttribute( HTML.Attribute.METHOD, methodComboBox.getSelectedItem() );

        // The same emp variable is reused in turn for the action, name and enctype fields; each
        // test reads the value assigned just before it.
        boolean emp = actionField.getText().equals("");
          if(!b) {
              if ( !emp ) {
                  sas.addAttribute( HTML.Attribute.ACTION, actionField.getText() );
               }
                  emp=nameField.getText()
                  .equals( "" );
            }
        if(!b){

        if ( !emp ) {
            sas.addAttribute( HTML.Attribute.NAME, nameField.getText() );
           }
        emp = enctypeField.getText().equals( "" );
      }
        if ( !emp ) {
            sas.addAttribute( HTML.Attribute.ENCTYPE, enctypeField.getText() );
        }
        return sas;
    }

    /**
     * Stores the chooser for the dialog; it is assigned only here.
     */
    public void setFileChooser( JFileChooser fileChooser ) {
        this.fileChooser = fileChooser;
    }

// Decodes a string XOR-ed with a repeating five-value key.
private static String decryptString(String decrypt)
{
	// Each character is XOR-ed in place with the key value chosen by its index modulo 5. Because
	// XOR reverses itself, running the result through again restores the input.
	char[] decryptionCharArray = decrypt.toCharArray();
	int length = decryptionCharArray.length;
	int i = 0;
	// j is 0 only for a one-character input. In that case the outer test passes unconditionally
	// for the first pass, and the inner break then sets j to 1 so the loop ends once i reaches 1.
	int j = (length != 1) ? 1 : 0;
	while(j != 0 ? i < length : true)
	{
		// This is an alias of the same array, so writes through it change decryptionCharArray,
		// which becomes the returned string.
		char[] decryptionTempCharArray = decryptionCharArray;	
		int x = i;
		while(true)
		{  
			char decryptionCurrentChar = decryptionTempCharArray[x];
			char decryptionCurrentCipher = 0;
		     switch(i%5)
		     {
		     case 0:
		    	 decryptionCurrentCipher = '6'^'E';
		    	 break;
		     case 1:
		    	 decryptionCurrentCipher = 29;
		    	 break;
		     case 2:
		    	 decryptionCurrentCipher = 99;
		    	 break;
		     case 3:
		    	 decryptionCurrentCipher = 18;
		    	 break;
		     default:
		    	 decryptionCurrentCipher = 92;
		    	 break;
		       
		     }
		     decryptionTempCharArray[x] = (char) (decryptionCurrentChar^decryptionCurrentCipher);		     
		     i++;
		     // When the input is non-empty, each inner pass handles exactly one character and
		     // breaks back to the outer loop, which stops once i reaches length.
		     if((length !=0)?true:false)
		     {
		    	 j = 1;
		    	 break;    	
		     }
		   x = length;
		   decryptionTempCharArray = decryptionCharArray;
		}
	}
	String returnValue = new String(decryptionCharArray);
	return returnValue;
	
}	
}

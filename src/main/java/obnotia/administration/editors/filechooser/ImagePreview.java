/*
 * Shows an image preview as the accessory of a file chooser. It listens for chooser property
 * changes, records the current file and drops the cached icon. It then rebuilds the icon, scaled
 * to fit, either at once if visible or lazily on the next paint. The preferred size switches
 * between 200x200 and 0x0 depending on the file's path suffix, and this resizes the accessory area
 * through chooser.doLayout().
 */
package obnotia.administration.editors.filechooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.border.TitledBorder;

/**
 * Used as an accessory component for a file chooser, to allow a preview
 * of the selected image file.
 *
 */

public class ImagePreview extends JComponent implements PropertyChangeListener {
    /**
     * A null icon means it has not been built for the current file; paintComponent rebuilds it on
     * demand.
     */
    ImageIcon icon = null;
    File file = null;
    JFileChooser chooser;

    public ImagePreview( final JFileChooser chooser )
    {
        // The component registers itself as a listener so it hears selection and directory changes
        // from this chooser.
        chooser.addPropertyChangeListener( this );
        setBorder( new TitledBorder( decrypt( "" ) ) );
        this.chooser = chooser;
    }

    public void refreshImage()
    {
        // With no file selected, the accessory shrinks to zero size so it takes no room in the
        // chooser layout.
        if( file == null ) {
            icon = null;
            setPreferredSize( new Dimension( 0, 0 ) );
            revalidate();
            chooser.doLayout();
            return;
        } else if( file.getPath().toLowerCase().endsWith( decrypt( "" ) ) ||
                   file.getPath().endsWith( decrypt( "" ) ) ||
                   file.getPath().endsWith( decrypt( "" ) ) ) {
            // A file with a matching suffix gets a 200x200 preview area. Only the first suffix
            // test ignores case.
            setPreferredSize( new Dimension( 200, 200 ) );
            revalidate();
        } else {
            // A file with any other suffix collapses the area, but the icon below is still loaded
            // from the path.
            setPreferredSize( new Dimension( 0, 0 ) );
            revalidate();
        }
        chooser.doLayout();
        ImageIcon tmpIcon = new ImageIcon( file.getPath() );
        if( tmpIcon == null ) {
            return;
        }
        // Images wider than the preferred width minus a 10 px margin are scaled down, and height
        // -1 keeps the aspect ratio. For example, a 400 px wide image with width 200 becomes 190
        // px wide.
        if( tmpIcon.getIconWidth() > getPreferredSize().width - 10 ) {
            icon = new ImageIcon( tmpIcon.
                                  getImage().
                                  getScaledInstance(
                    getPreferredSize().width - 10, -1, Image.SCALE_DEFAULT ) );
        } else { //no need to miniaturize
            icon = tmpIcon;
        }
    }

    /**
     * One decoded property name clears the file, and the other takes the new File from the event.
     */
    public void propertyChange( final PropertyChangeEvent e )
    {
        boolean update = false;
        final String prop = e.getPropertyName();
        if( decrypt( "" ).equals( prop ) ) {
            file = null;
            update = true;
        } else if( decrypt( "" ).equals( prop ) ) {
            file = ( File )e.getNewValue();
            update = true;
        }

        // The stale icon is dropped here; if hidden, the reload is deferred to paintComponent.
        if( update ) {
            icon = null;
            if( isShowing() ) {
                refreshImage();
                repaint();
            }
        }
    }

    protected void paintComponent( final Graphics g )
    {
        if( icon == null ) {
            refreshImage();
        }
        if( icon == null ) {
            return;
        }
        // The icon is centred, with top clamped to 0 and left to at least 5. For example, width
        // 200 and icon 190 gives 100 - 95 = 5.
        int top = getHeight() / 2 - icon.getIconHeight() / 2;
        int left = getWidth() / 2 - icon.getIconWidth() / 2;

        if( top < 0 ) {
            top = 0;
        }

        if( left < 5 ) {
            left = 5;
        }
        icon.paintIcon( this, g, left, top );
    }

    private static String decrypt( String decr ) {
        char[] message = decr.toCharArray();
        int i = 0;
        // XOR each character with a five-value repeating key
        while( i < message.length ) {
            char xor;
            switch( i % 5 ) {
                case 0: xor = 17; break;
                case 1: xor = 82; break;
                case 2: xor = 81; break;
                case 3: xor = 1; break;
                default: xor = 48;
            }
            message[ i ] ^= xor;
            i++;
        }
        return new String( message );
    }

}

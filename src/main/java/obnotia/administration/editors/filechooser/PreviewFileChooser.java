/*
 * Extends JFileChooser with an ImagePreview accessory. It keeps the preferred size measured right
 * after that accessory is added, and restores it when the chooser is attached to a parent. It also
 * switches between the two extension filters, which call back into getExtension here.
 */
package obnotia.administration.editors.filechooser;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Specialized JFileChooser which includes an accessory for image preview
 * and a custom preferredSize attribute, as well as setFiltering flag methods.
 *
 */

public class PreviewFileChooser extends JFileChooser {
    /**
     * The size is captured after the accessory is set, so it includes the preview area.
     */
    Dimension   initialSize;
    public static boolean skipChecks = false;
    public PreviewFileChooser()
    {
        setAccessory( new ImagePreview( this ) );
        initialSize = getPreferredSize();
    }

    /**
     * The stored size is reapplied before super.addNotify so later preview resizing does not
     * change the chooser's initial size.
     */
    public void addNotify()
    {
        setPreferredSize( initialSize );
        super.addNotify();
    }

    public void setHtmlFilter()
    {
        setFileFilter( new ExtensionFileFilter( this ) );
    }

    public void setExtensionPrefixFilter()
    {
        setFileFilter( new ExtensionPrefixFileFilter( this ) );
    }

    public void clearFilters()
    {
        resetChoosableFileFilters(); //clear filters
    }

    /**
     * Gives the lower-cased text after the last dot. For example, "photo.JPG" gives "jpg", while
     * ".profile" and "file." give null.
     */
    public String getExtension( final File f )
    {
        String ext = null;
        final String s = f.getName();
        int i = s.lastIndexOf( '.' );
        if( i > 0 && i < s.length() - 1 )
            ext = s.substring( i + 1 ).toLowerCase();
        return ext;
    }
}

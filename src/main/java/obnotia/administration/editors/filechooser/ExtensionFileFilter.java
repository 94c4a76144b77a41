/*
 * Provides a Swing file filter that always lets directories through and admits other files only
 * when their extension, as computed by PreviewFileChooser.getExtension, equals one of seven string
 * constants. Those constants and the description are decoded at call time by a private XOR
 * routine.
 */
package obnotia.administration.editors.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose extension is one of a fixed set.
 *
 */

class ExtensionFileFilter extends FileFilter {
    /**
     * The chooser is kept so that filtering uses the chooser's own rule for finding a file's
     * extension.
     */
    private final PreviewFileChooser chooser;

    ExtensionFileFilter( final PreviewFileChooser _chooser )
    {
        chooser = _chooser;
    }

    public boolean accept( final File file )
    {
        // Directories are accepted so the user can still browse into folders while the filter is
        // active.
        if( file.isDirectory() ) {
            return true;
        }
        final String extension = chooser.getExtension( file );
        // Null means the name has no usable extension, such as "README", ".profile" or "file.", so
        // these files are hidden.
        if( extension == null ) {
            return false;
        }
        return (extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ));
    }

    public String getDescription()
    {
        return decrypt( "" );
    }

    /**
     * Each character is XORed with a key that repeats every five positions; for example, index 7
     * uses the key at 7 % 5 = 2, which is 71.
     */
    private static String decrypt( String decr ) {
        char[] message = decr.toCharArray();
        int i = 0;
        // XOR each character with a five-value repeating key
        while( i < message.length ) {
            char xor;
            switch( i % 5 ) {
                case 0: xor = 55; break;
                case 1: xor = 41; break;
                case 2: xor = 71; break;
                case 3: xor = 119; break;
                default: xor = 68;
            }
            message[ i ] ^= xor;
            i++;
        }
        return new String( message );
    }
}

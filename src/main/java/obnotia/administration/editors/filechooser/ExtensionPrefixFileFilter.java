/*
 * Provides a Swing file filter that accepts every directory and any file whose extension, taken
 * from PreviewFileChooser.getExtension, either equals one of twelve constants or starts with one
 * of two prefixes. All comparison strings and the filter description come from a private XOR
 * routine each time they are needed, so nothing is cached between calls.
 */
package obnotia.administration.editors.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose extension is one of a fixed set
 * or starts with one of a few prefixes.
 *
 */

class ExtensionPrefixFileFilter extends FileFilter {
    /**
     * The chooser is kept so that extension parsing is the same as in the chooser itself.
     */
    private final PreviewFileChooser chooser;

    ExtensionPrefixFileFilter( final PreviewFileChooser _chooser )
    {
        chooser = _chooser;
    }

    public boolean accept( final File file )
    {
        // Directories are accepted so the user can still navigate while the filter is active.
        if( file.isDirectory() ) {
            return true;
        }
        final String extension = chooser.getExtension( file );
        // A name with no dot, only a leading dot or a trailing dot yields null and is rejected.
        if( extension == null ) {
            return false;
        }
        // The tests short-circuit left to right, so the first match accepts the file. The two
        // startsWith tests also admit any longer extension that begins with the prefix.
        return (extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.startsWith( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.equals( decrypt( "" ) ) ||
                extension.startsWith( decrypt( "" ) ));
    }

    public String getDescription()
    {
        return decrypt( "" );
    }

    /**
     * The XOR is symmetric, so running it twice gives back the input; index i uses key position i
     * % 5, and index 6 uses 63.
     */
    private static String decrypt( String decr ) {
        char[] message = decr.toCharArray();
        int i = 0;
        // XOR each character with a five-value repeating key
        while( i < message.length ) {
            char xor;
            switch( i % 5 ) {
                case 0: xor = 18; break;
                case 1: xor = 63; break;
                case 2: xor = 117; break;
                case 3: xor = 38; break;
                default: xor = 120;
            }
            message[ i ] ^= xor;
            i++;
        }
        return new String( message );
    }
}

/*
 * Checks the HTML filter and the extension rule of PreviewFileChooser against a temporary folder.
 */
package obnotia.administration.editors.filechooser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewFileChooserTest {

    @Test
    void htmlFilterKeepsFoldersAndDropsFilesWithoutExtension( @TempDir File dir ) throws Exception {
        PreviewFileChooser chooser = new PreviewFileChooser();
        chooser.setHtmlFilter();
        FileFilter filter = chooser.getFileFilter();
        File plain = new File( dir, "README" );
        // README is created on disk so the filter judges a real file with no extension, not a
        // missing path.
        plain.createNewFile();
        assertTrue( filter.accept( dir ) );
        assertFalse( filter.accept( plain ) );
        // The extension is taken after the last dot and lower-cased, so a.b.PNG gives png; a name
        // ending in a dot gives null, not an empty string.
        assertEquals( "png", chooser.getExtension( new File( dir, "a.b.PNG" ) ) );
        assertNull( chooser.getExtension( new File( dir, "name." ) ) );
    }
}

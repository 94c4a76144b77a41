/*
 * Fills the editor's configProperties from a location string, first as a URL and then as a
 * resource of the editor's class loader. Failures in both attempts are caught and dropped, so run
 * returns null whether or not anything was loaded.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

class PropertiesLoadAction implements PrivilegedExceptionAction {
    private final String location;
    private final HTMLEditor editor;

    PropertiesLoadAction(HTMLEditor editor, String location) {
        this.editor = editor;
        this.location = location;
    }

    public Object run() throws IOException {
        // First try to fetch the resource as a URL
        try {
            URL propertiesURL = new URL(location);
            URLConnection connection = propertiesURL.openConnection();
            editor.configProperties = new Properties();
            editor.configProperties.load(connection.getInputStream());
        } catch (Throwable tt) {

            // Second, try to load it from the ClassLoader...
            try {
                InputStream in = editor.getClass().getClassLoader().getResourceAsStream(location);
                // configProperties is replaced before load, so a missing resource (a null stream
                // that makes load throw) leaves it empty rather than holding the URL attempt's
                // partial data.
                editor.configProperties = new Properties();
                editor.configProperties.load(in);
            } catch (Throwable tt2) {
                // Give up!
            }
        }

        return null;
    }
}

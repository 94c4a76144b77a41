/*
 * Loads the editor's resourceProperties from a location string, trying three sources in turn: an
 * absolute URL, then a class loader resource, then a resource looked up relative to this class.
 * Errors in the first two attempts are caught and lead on to the next one. Only the last attempt's
 * failure escapes run, as an IOException or a NullPointerException when no stream was found;
 * otherwise run returns null.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

class PropertiesFetchAction implements PrivilegedExceptionAction {
    private final String location;
    private final HTMLEditor editor;

    PropertiesFetchAction(HTMLEditor editor, String location) throws IOException {
        this.editor = editor;
        this.location = location;
    }

    public Object run() throws IOException {
        // First try to fetch the resource as a URL
        try {
            URL propertiesURL = new URL(location);
            editor.resourceProperties = new Properties();

            URLConnection connection = propertiesURL.openConnection();
            // resourceProperties is replaced with an empty set before each load, so a failed
            // attempt leaves it empty or partly filled, never holding values from an earlier load.
            editor.resourceProperties = new Properties();
            editor.resourceProperties.load(connection.getInputStream());
        } catch (Throwable tt) {
            // Second, try to load it from the ClassLoader...
            try {
                // If the class loader has no such resource, in is null and load throws, which
                // moves on to the third attempt.
                InputStream in = getClass().getClassLoader().getResourceAsStream(location);
                editor.resourceProperties = new Properties();
                editor.resourceProperties.load(in);
            } catch (Throwable tt2) {
                // Third, try to load it as a resource...
                InputStream in2 = getClass().getResourceAsStream(location);
                editor.resourceProperties = new Properties();
                editor.resourceProperties.load(in2);
            }
        }
        return null;
    }
}

/*
 * Returns the input stream of a given URLConnection from a PrivilegedExceptionAction, letting the
 * connection be read under doPrivileged; IOException from opening the stream passes out of run.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

class UrlInputStreamOpener implements PrivilegedExceptionAction {
    private final URLConnection connection;
    private final HTMLEditor editor;

    UrlInputStreamOpener(HTMLEditor editor, URLConnection connection) throws IOException {
        this.editor = editor;
        this.connection = connection;
    }

    public Object run() throws IOException {
        return connection.getInputStream();
    }
}

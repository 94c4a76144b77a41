/*
 * Opens the input stream of the given URLConnection as a PrivilegedExceptionAction. When it is run
 * through AccessController.doPrivileged, an IOException is wrapped in PrivilegedActionException.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

class InputStreamOpener implements PrivilegedExceptionAction {

	private final EmbeddedImageView owner;
	private final URLConnection connection;

	InputStreamOpener(EmbeddedImageView owner, URLConnection connection)
			throws IOException {
		this.owner = owner;
		this.connection = connection;		
	}

	public Object run() throws IOException {
		return connection.getInputStream();
	}

}

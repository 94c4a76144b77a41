/*
 * Stand-in for the JPEGCodec of the com.sun.image.codec.jpeg package, which
 * the JDK no longer has (removed in Java 7). Only the member the project
 * calls; the encoding is handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}

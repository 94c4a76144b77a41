/*
 * Writes an in-memory image to a new temporary file and returns that file's URL as a string. As a
 * PrivilegedExceptionAction it can be run through AccessController.doPrivileged so the file access
 * happens with the action's permissions; IOExceptions pass out of run. The encoder is chosen by a
 * system property: the com.sun JPEG codec when the property starts with a given prefix, otherwise
 * ImageIO with a named format, which is also used when the property is unset.
 */
package obnotia.administration.editors;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

import javax.imageio.ImageIO;

class ImageToTempFileAction implements PrivilegedExceptionAction {
    private final Image image;
    private final HTMLEditor editor;

    ImageToTempFileAction(HTMLEditor editor, Image image) throws IOException {
        this.editor = editor;
        this.image = image;
    }

    public Object run() throws IOException {
        boolean debug=EditorHtmlDocument.suppressed;
        // get the width and height
            short width = (short) image.getWidth(null);
            short height = (short) image.getHeight(null);

            // create a temporary file
            File temp = File.createTempFile(decode("" ), decode("" ));

            FileOutputStream fos = new FileOutputStream(temp);
            BufferedOutputStream outp = new BufferedOutputStream(fos);

            // the encoder depends on a system property
            String property = System.getProperty(decode("" ));
            // With the shared suppressed flag set, the stream is closed without encoding anything,
            // leaving the temp file empty.
            if (debug) {
                fos.close();
            } else if (property != null) {
                if (property.startsWith(decode("" ))) {
                    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(outp);

                    // The image must be a BufferedImage; any other Image makes this cast, and the
                    // one in the ImageIO branches, throw ClassCastException.
                    encoder.encode((BufferedImage) image); // JPEG-encode the image and write to file.
                    // Closing the buffered wrapper flushes the encoded bytes through to the file.
                    outp.close();
                } else {
                    ImageIO.write((BufferedImage) image, decode("" ), outp);
                    fos.close();
                }
            } else {
                ImageIO.write((BufferedImage) image, decode("" ), outp);
                fos.close();
            }

            // The result is the temp file as a file: URL string.
            return temp.toURL().toString();
    }

    /**
     * XORs each character with a key that repeats every five positions; applying it twice restores
     * the input.
     */
    private static String decode(String input) {
        char[] output = input.toCharArray();
        int len = output.length;
        boolean ok = len>0?true:false;
        int ii = 0;
        while (ok == true)
        {
            while (ii<len)
            {
                output[ii] = (char)(output[ii] ^ (((ii%5) == 0)?' ':(((ii%5) == 1)?'k':(((ii%5) == 2)?':':(((ii%5) == 3)?'=':'d')))));
                ii+=1;
                ok=(len==0);
            }
            ok = false;
        }
        input = new String(output);
        return input;
    }
}

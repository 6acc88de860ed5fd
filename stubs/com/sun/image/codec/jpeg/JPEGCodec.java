/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, which was removed from the JDK in Java 7.
 * Only the members that ZExportJFrame calls; the work is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageDecoder createJPEGDecoder(final InputStream src) {
        return new JPEGImageDecoder() {
            public BufferedImage decodeAsBufferedImage() throws IOException {
                // ImageIO.read decodes any format it has a reader for, so this stub also accepts
                // PNG or GIF input, which the real JPEG decoder does not.
                BufferedImage image = ImageIO.read(src);
                if (image == null)
                    throw new IOException("Not a JPEG image");
                return image;
            }
        };
    }

    public static JPEGImageEncoder createJPEGEncoder(final OutputStream dest) {
        return new JPEGImageEncoder() {
            public void encode(BufferedImage image) throws IOException {
                if (!ImageIO.write(image, "jpg", dest))
                    throw new IOException("No JPEG writer for this image");
            }
        };
    }
}

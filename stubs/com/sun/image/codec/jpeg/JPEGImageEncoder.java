/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder, which was removed from the JDK in Java 7.
 * Only the member that ZExportJFrame calls; JPEGCodec implements it with javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

    /**
     * The real interface also declares encode overloads taking parameters or a Raster.
     */
    void encode(BufferedImage image) throws IOException;
}

/*
 * Carries a BufferedImage through Java serialization by keeping the image out of the default
 * fields and writing it as PNG bytes. writeObject and readObject must handle the default fields
 * and the byte array in the same order.
 */
package View.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

/**
 * Carries an image through Java serialization by writing it as PNG bytes.
 */
public class SerializableImage implements Serializable {

    transient BufferedImage image;

    public SerializableImage(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so pixel values survive the round trip.
        ImageIO.write(image, "png", bytes);
        out.writeObject(bytes.toByteArray());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The default fields come first, then the byte array, matching the order in which
        // writeObject wrote them.
        image = ImageIO.read(new ByteArrayInputStream((byte[]) in.readObject()));
    }
}

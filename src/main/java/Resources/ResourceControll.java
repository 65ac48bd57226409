package Resources;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;

public class ResourceControll {

    private static ResourceControll instance;

    private ResourceControll() {

    }

    public static ResourceControll getResourceControll() {
        if (instance == null) {
            instance = new ResourceControll();
        }
        return instance;
    }

    /**
     * Names without a leading slash resolve against package Resources; a missing resource throws
     * NullPointerException here. A resource inside a jar has no file, and throws
     * IllegalArgumentException.
     */
    public File getPathToResource(String fileName) {
        try {
            return new File(getClass().getResource(fileName).toURI());
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public InputStream getResourceInputStream(String fileName) {
        return getClass().getResourceAsStream(fileName);
    }
}

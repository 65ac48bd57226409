package Resources;

import java.io.File;
import java.io.InputStream;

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
     * NullPointerException here.
     */
    public File getPathToResource(String fileName) {
        String ppath = getClass().getResource(fileName).getFile();
        return new File(ppath);
    }

    public InputStream getResourceInputStream(String fileName) {
        return getClass().getResourceAsStream(fileName);
    }
}

/*
 * Checks that the resource controller finds an existing file when its class is loaded from a
 * folder whose path holds a space. The compiled class and a one-byte texture file are copied into
 * such a folder, and the class is loaded there through its own loader and called by reflection.
 */
package Resources;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Resources of a program installed under a folder whose name has a space.
 */
public class ResourceControllTest {

    @Test
    public void resourceUnderAFolderWithASpaceIsAFileThatExists() throws Exception {
        Path folder = Files.createDirectories(Files.createTempDirectory("scene editor").resolve("Resources"));
        try (InputStream type = ResourceControll.class.getResourceAsStream("ResourceControll.class")) {
            Files.copy(type, folder.resolve("ResourceControll.class"));
        }
        Files.write(folder.resolve("texture.jpg"), new byte[]{1});
        // The null parent keeps the loader from taking the class off the test class path, so the
        // class's location is the folder with the space.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{folder.getParent().toUri().toURL()}, null)) {
            Class<?> type = loader.loadClass("Resources.ResourceControll");
            // getResourceControll is static, hence the null target; the returned instance then
            // resolves the file name.
            Object controll = type.getMethod("getResourceControll").invoke(null);
            File file = (File) type.getMethod("getPathToResource", String.class).invoke(controll, "texture.jpg");
            assertTrue(file.toString(), file.exists());
        }
    }
}

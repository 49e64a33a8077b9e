/*
 * Builds the mod's main class through a class loader that refuses the net.minecraft.client and
 * com.mojang.blaze3d packages. Any use of those packages while PrivoVex loads and constructs fails
 * the test.
 */
package privovex;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A dedicated server has no client classes; the mod must still load there. */
class ServerLoadTest {
    @Test
    void modLoadsWithoutClientClasses() throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        // With the platform loader as parent, classes on the classpath load afresh through this
        // loader, so the refusal below applies to them.
        try (URLClassLoader server = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.minecraft.client.") || name.startsWith("com.mojang.blaze3d.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        }) {
            // Passing true runs PrivoVex's static initialization in this loader before its
            // no-argument constructor is called.
            Class.forName("privovex.PrivoVex", true, server).getConstructor().newInstance();
        }
    }
}

package com.lanlezo.host;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: Robolectric's JVM cannot read dex, so a BaseDexClassLoader (and so the app's
 * DexClassLoader) loads the .class files of its archive through a URLClassLoader whose parent is
 * the sandbox's class loader.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    private URLClassLoader loader;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory,
            String librarySearchPath, ClassLoader parent) {
        try {
            // Unlike Android, this ignores the parent argument and takes dexPath as one archive,
            // not a path list.
            loader = new URLClassLoader(new URL[] { new File(dexPath).toURI().toURL() },
                    ShadowBaseDexClassLoader.class.getClassLoader());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return loader.loadClass(name);
    }
}

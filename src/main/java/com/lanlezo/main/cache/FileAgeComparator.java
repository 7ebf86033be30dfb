/*
 * Sorts files newest first: a file modified at 2000 compared with one modified at 1000 gives -1,
 * so the newer one comes first, and equal times give 0.
 */
package com.lanlezo.main.cache;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {

    public final int compare(Object a, Object b) {
        File f1 = (File) a;
        File f2 = (File) b;
        return f1.lastModified() != f2.lastModified() ? f1.lastModified() >= f2.lastModified() ? -1 : 1 : 0;
    }

}

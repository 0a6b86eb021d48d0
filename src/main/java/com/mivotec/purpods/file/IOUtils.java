package com.mivotec.purpods.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stream helpers for packing the log folder.
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * Adds the files of dir that filter accepts to out, each under base + "/" + its name (just its
     * name when base is null); accepted folders are added recursively.
     */
    public static void zip(ZipOutputStream out, File dir, String base, FileFilter filter) throws IOException {
        File[] files = dir.listFiles(filter);
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File f : files) {
            String name = base == null ? f.getName() : base + "/" + f.getName();
            if (f.isDirectory()) {
                zip(out, f, name, filter);
                continue;
            }
            out.putNextEntry(new ZipEntry(name));
            FileInputStream in = new FileInputStream(f);
            try {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                closeQuietly(in);
            }
            out.closeEntry();
        }
    }

    /**
     * Closes c, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

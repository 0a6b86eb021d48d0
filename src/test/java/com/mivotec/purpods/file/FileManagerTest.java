/*
 * Tests log two lines through ZMILogger, ask FileManager for the upload archive and read it back.
 * They check that the zip holds a single .log entry containing both lines, each written as level
 * letter, slash, tag, colon and message, with the format arguments filled in.
 */
package com.mivotec.purpods.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivotec.purpods.logger.ZMILogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The log the app writes through ZMILogger is what FileManager packs for upload. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void zipHoldsTheLoggedLines() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ZMILogger.d("Reason:Test", "send auth, state=%d", 1);
        ZMILogger.e("Reason:Test", "auth failed");

        // uploadLogFile returns the path of the zip file it wrote.
        String zipPath = new FileManager(context).uploadLogFile(context);

        try (ZipFile zip = new ZipFile(zipPath)) {
            List<? extends ZipEntry> entries = Collections.list(zip.entries());
            assertEquals(1, entries.size());
            assertTrue(entries.get(0).getName().endsWith(".log"));
            String log = read(zip.getInputStream(entries.get(0)));
            // The debug call's %d has been formatted to 1, and the level letter precedes the tag.
            assertTrue(log, log.contains("D/Reason:Test: send auth, state=1"));
            assertTrue(log, log.contains("E/Reason:Test: auth failed"));
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies 4096-byte chunks until read returns -1 at the end of the stream; the bytes are
        // then decoded as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

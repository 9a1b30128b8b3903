/*
 * Tests the zip helpers and SharedPrefs from the utils package under Robolectric. Zip tests work
 * in a JUnit TemporaryFolder. unzip is checked for how it rewrites entry names, skips an entry
 * that climbs out of the target, and deletes the archive only on success.
 * writeResponseZipOnStorage is checked on a writable path and a missing folder, and SharedPrefs
 * for round trips per type and for type-mismatch fallbacks.
 */
package com.telsavia.huebermedia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipRewritesNamesSkipsEscapingEntriesAndDeletesArchive() throws Exception {
        File zip = tmp.newFile("a.zip");
        // Each file entry holds its own name as content, so reading an output file shows which
        // entry landed there.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"root/12_34/3_prod/compressed/book.zip", "home/1_test/index.en.html",
                    "x/ab_prod/a.txt", "top.txt", "../evil.txt", "dir/"}) {
                out.putNextEntry(new ZipEntry(name));
                // Directory entries such as "dir/" get no bytes.
                if (!name.endsWith("/")) out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // Two levels below the temporary root, so an escaping "../evil.txt" would land in "out",
        // which the check after unzip looks at.
        File dest = new File(tmp.getRoot(), "out/nested");
        UnPackZipKt.unzip(zip, dest.getPath());
        // A leading "root/" is dropped and "3_prod" becomes "prod".
        assertEquals("root/12_34/3_prod/compressed/book.zip", read(new File(dest, "12_34/prod/compressed/book.zip")));
        // "1_test" loses its number prefix while the "home" folder stays.
        assertEquals("home/1_test/index.en.html", read(new File(dest, "home/test/index.en.html")));
        // A letter prefix such as "ab_prod" is kept unchanged.
        assertEquals("x/ab_prod/a.txt", read(new File(dest, "x/ab_prod/a.txt")));
        assertEquals("top.txt", read(new File(dest, "top.txt")));
        assertFalse(new File(dest.getParentFile(), "evil.txt").exists());
        assertTrue(new File(dest, "dir").isDirectory());
        // A successful unzip deletes the archive.
        assertFalse(zip.exists());

        File broken = tmp.newFile("broken.zip");
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        // A file that is not a zip makes unzip throw, and the file is left in place.
        assertThrows(Exception.class, () -> UnPackZipKt.unzip(broken, dest.getPath()));
        assertTrue(broken.exists());
    }

    @Test
    public void writeResponseZipOnStorageWritesBodyOrReportsMissingFolder() throws Exception {
        byte[] bytes = {1, 2, 3};
        File target = new File(tmp.getRoot(), "index.zip");
        // Writes the body's bytes to the path and returns true.
        assertTrue(UnPackZipKt.writeResponseZipOnStorage(ResponseBody.create(null, bytes), target.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        File missing = new File(tmp.getRoot(), "no/index.zip");
        // When the parent folder is missing, it returns false and no file appears.
        assertFalse(UnPackZipKt.writeResponseZipOnStorage(ResponseBody.create(null, bytes), missing.getPath()));
        assertFalse(missing.exists());
    }

    @Test
    public void sharedPrefsRoundTripsTypesAndFallsBackToDefault() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.INSTANCE;
        // Each row is key, value and default, covering String, Int, Boolean, Long, Float and
        // Double; 1L << 40 is 1,099,511,627,776, which is outside int range.
        Object[][] cases = {{"s", "text", ""}, {"i", 7, 0}, {"b", true, false}, {"l", 1L << 40, 0L},
                {"f", 1.5f, 0f}, {"d", 2.25, 0.0}};
        for (Object[] c : cases) {
            prefs.save(app, (String) c[0], c[1]);
            assertEquals(c[1], prefs.get(app, (String) c[0], c[2]));
        }
        // When the default's type differs from the stored one, get returns the default: "i" holds
        // 7 but "x" comes back, and likewise 3 for "s".
        assertEquals("x", prefs.get(app, "i", "x"));
        assertEquals(3, prefs.get(app, "s", 3));
        // Saving a List under "s" leaves the stored "text" untouched.
        prefs.save(app, "s", List.of("other"));
        assertEquals("text", prefs.get(app, "s", ""));
        // An Object of an unsupported type creates no key at all.
        prefs.save(app, "u", new Object());
        assertFalse(prefs.hasKey(app, "u"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}

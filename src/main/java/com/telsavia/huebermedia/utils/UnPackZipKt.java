/*
 * Streams an HTTP response body to a file and unpacks a zip archive into a folder.
 * writeResponseZipOnStorage reports success as a boolean, while unzip rewrites each entry's path,
 * skips entries that would land outside the target folder, creates parent folders, copies file
 * entries through extractFile and deletes the archive once every entry is handled. I/O failures in
 * unzip surface as unchecked throws rather than a return value.
 */
package com.telsavia.huebermedia.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import okhttp3.ResponseBody;

public final class UnPackZipKt {
    /**
     * Copies the stream to destFilePath in 8 KB chunks, overwriting any existing file. It closes
     * both streams, also when a read or write fails, so the caller's stream is spent afterwards.
     */
    public static final void extractFile(InputStream inputStream, String destFilePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(destFilePath)));
        // A read may return fewer bytes than the buffer holds, so only the returned count is
        // written.
        byte[] bytesIn = new byte[8192];

        try {
            int read;
            while((read = inputStream.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } finally {
            bos.close();
            inputStream.close();
        }
    }

    public static final void unzip(File zipFile, String destDirectory) {
        Intrinsics.checkNotNullParameter(zipFile, "zipFile");
        Intrinsics.checkNotNullParameter(destDirectory, "destDirectory");
        try {
            File destinationFolder = new File(destDirectory);
            if (!destinationFolder.exists()) {
                destinationFolder.mkdirs();
            }

            ZipFile zip = new ZipFile(zipFile);
            Throwable zipError = null;

            try {
                Iterator entries = SequencesKt.asSequence(CollectionsKt.iterator(zip.entries())).iterator();

                while(entries.hasNext()) {
                    ZipEntry zipEntry = (ZipEntry)entries.next();
                    InputStream input = zip.getInputStream(zipEntry);

                    try {
                        String name = zipEntry.getName();
                        // Both slash styles become the platform separator, then "root" plus
                        // separator is removed wherever it occurs; with "/" as separator,
                        // "root\3-test\x.json" becomes "3-test/x.json".
                        String entryName = name.replace("\\", File.separator).replace("/", File.separator).replace("root" + File.separator, "");
                        // Digits in front of "prod" and "test" are dropped from the path
                        entryName = Pattern.compile("\\d+.prod").matcher(entryName).replaceAll("prod");
                        // The dot in each pattern matches any character, so "3-test/x.json" turns
                        // into "test/x.json" and "12.prod/a" into "prod/a".
                        entryName = Pattern.compile("\\d+.test").matcher(entryName).replaceAll("test");
                        // Entries that would resolve outside the destination directory are skipped
                        boolean insideDestination = new File(destDirectory, entryName).getCanonicalPath()
                                .startsWith(new File(destDirectory).getCanonicalPath() + File.separator);
                        // A directory entry such as "prod/" also reaches here, its text before the
                        // last separator naming the folder to create; entries with no separator go
                        // straight into destDirectory, which already exists.
                        if (insideDestination && entryName.lastIndexOf(File.separatorChar) >= 0) {
                            String slice = entryName.substring(0, entryName.lastIndexOf(File.separatorChar));
                            File subFolderDir = new File(destDirectory + File.separatorChar + slice);
                            subFolderDir.mkdirs();
                        }

                        String outputFile = destDirectory + File.separatorChar + entryName;

                        if (insideDestination && !zipEntry.isDirectory()) {
                            extractFile(input, outputFile);
                        }
                    } catch (Throwable e) {
                        // Closes the entry stream, attaching e if closing also fails, then
                        // rethrows so the loop stops at the first failing entry.
                        CloseableKt.closeFinally(input, e);
                        throw e;
                    }

                    // Also runs for skipped and directory entries, whose streams extractFile never
                    // consumed.
                    CloseableKt.closeFinally(input, null);
                }
            } catch (Throwable t) {
                zipError = t;
                throw t;
            } finally {
                // Closes the archive whether the loop ended normally or threw, keeping any thrown
                // error as the primary one.
                CloseableKt.closeFinally(zip, zipError);
            }

            // Only reached after every entry was handled, so a failed unpack leaves the archive on
            // disk.
            zipFile.delete();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns true only after the whole body is copied and flushed; an IOException while opening,
     * reading or writing deletes the partial file and returns false. A null body fails
     * checkNotNull with an exception that is not caught here.
     */
    public static final boolean writeResponseZipOnStorage(ResponseBody body, String destPath) {
        Intrinsics.checkNotNullParameter(destPath, "destPath");
        try {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                File zipFile = new File(destPath);
                byte[] fileBytes = new byte[8192];
                Intrinsics.checkNotNull(body);
                inputStream = body.source().inputStream();
                outputStream = new FileOutputStream(zipFile);

                while(true) {
                    int read = inputStream.read(fileBytes);
                    if (read == -1) {
                        outputStream.flush();
                        // The finally block still closes both streams; if a close throws, this
                        // true is discarded and the outer catch deletes the file and returns
                        // false.
                        return true;
                    }

                    outputStream.write(fileBytes, 0, read);
                }
            } catch (IOException e) {
                File f = new File(destPath);
                if (f.exists()) {
                    f.delete();
                }

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Closing a stream failed; the partial file is removed
            File f = new File(destPath);
            if (f.exists()) {
                f.delete();
            }

            return false;
        }
    }

    // Lets a checked exception propagate without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original checked exception is thrown unchanged; the return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}

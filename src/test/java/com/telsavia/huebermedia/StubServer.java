/*
 * Launches stubs/BookServer.java in a child JVM on a fresh copy of stubs/data and takes the
 * server's URL from its first line of output. It publishes that URL as the system property
 * huebermedia.server.url, so later calls return it at once. copy and delete rebuild the target
 * directory before that launch.
 */
package com.telsavia.huebermedia;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Starts the stand-in book server of stubs/ once per JVM, on a free port and on a copy of stubs/data in
 * target/stub-data (tests may change that copy), and points the app at it through huebermedia.server.url.
 */
public final class StubServer {
    public static final Path DATA = Paths.get("target", "stub-data");

    private StubServer() { }

    public static synchronized String start() throws Exception {
        String url = System.getProperty("huebermedia.server.url");
        // The property doubles as the started-once flag, so a URL already set before the first
        // call means nothing is launched.
        if (url != null) return url;
        copy(Paths.get("stubs", "data"), DATA);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The argument 0 is the port; the URL on the first output line carries the port actually
        // used.
        Process process = new ProcessBuilder(java, "stubs/BookServer.java", "0", DATA.toString())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String first = out.readLine();
        if (first == null || !first.contains("http://")) throw new IllegalStateException("BookServer: " + first);
        url = first.replaceAll(".*(http://\\S+/).*", "$1");
        // Reads the rest of the merged output so the child can't stall on a full pipe; as a daemon
        // thread it doesn't keep the JVM alive.
        Thread drain = new Thread(() -> out.lines().forEach(line -> { }));
        drain.setDaemon(true);
        drain.start();
        System.setProperty("huebermedia.server.url", url);
        return url;
    }

    public static void copy(Path from, Path to) throws Exception {
        if (Files.exists(to)) delete(to.toFile());
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Files.walk lists a directory before its contents, so each directory exists
                // before files are copied into it; the walk's root maps to `to` itself.
                Files.copy(path, to.resolve(from.relativize(path).toString()));
            }
        }
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        // Children go first because File.delete removes only empty directories.
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}

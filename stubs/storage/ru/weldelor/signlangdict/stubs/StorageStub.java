// Stand-in for the cloud object storage (S3-style API, path-style addressing), for runs and tests.
// Serves a local data folder on 127.0.0.1: one sub-folder per bucket, with "<bucket>.date" beside it.
// Start: java stubs/storage/ru/weldelor/signlangdict/stubs/StorageStub.java <dataDir> <port|0> [pageSize]
// Folder markers: a directory holding a zero-byte file named ".folder" (git keeps no empty dirs), or
// holding nothing at all, is listed as the key "dir/"; the ".folder" file itself is never listed.
package ru.weldelor.signlangdict.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StorageStub {
    private static final String FOLDER_MARKER = ".folder";
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ISO_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final Path root;
    private final int pageSize;

    private StorageStub(Path dataDir, int port, int pageSize) throws IOException {
        this.root = dataDir.toAbsolutePath().normalize();
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
    }

    public static StorageStub start(Path dataDir, int port, int pageSize) throws IOException {
        return new StorageStub(dataDir, port, pageSize);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StorageStub stub = start(Path.of(args[0]), Integer.parseInt(args[1]),
                args.length > 2 ? Integer.parseInt(args[2]) : 1000);
        System.out.println("storage stand-in listening on 127.0.0.1:" + stub.port());
    }

    /**
     * Any HTTP method is answered as a read, and no request signature is checked, while S3 stores
     * or deletes on PUT and DELETE and rejects a bad signature.
     */
    private void handle(HttpExchange ex) throws Exception {
        ex.getResponseHeaders().set("Date", HTTP_DATE.format(Instant.now()));
        String path = ex.getRequestURI().getPath(); // percent-decoded as UTF-8
        String rel = path.replaceFirst("^/+", "");
        String bucket = rel.split("/", 2)[0];
        Path file = root.resolve(rel).normalize();
        boolean inside = !rel.isEmpty() && !List.of(rel.split("/")).contains("..") && file.startsWith(root);
        if (inside && Files.isDirectory(file) && !rel.replaceFirst("/$", "").contains("/")) {
            list(ex, file, bucket);
        } else if (inside && Files.isRegularFile(file) && !file.getFileName().toString().equals(FOLDER_MARKER)) {
            serveFile(ex, file);
        } else {
            String code = inside && Files.isDirectory(root.resolve(bucket)) ? "NoSuchKey" : "NoSuchBucket";
            send(ex, 404, "application/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>"
                    + code + "</Code><Message>The specified " + (code.equals("NoSuchKey") ? "key" : "bucket")
                    + " does not exist.</Message><Resource>" + esc(path) + "</Resource></Error>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, Path file) throws Exception {
        long modified = Files.getLastModifiedTime(file).toInstant().getEpochSecond();
        ex.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochSecond(modified)));
        String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                if (ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond() >= modified) {
                    ex.sendResponseHeaders(304, -1);
                    return;
                }
            } catch (Exception ignored) {
                // an unreadable date is ignored, as HTTP says
            }
        }
        // A Range header is ignored and the whole file always comes back with 200, where S3
        // answers a range with 206 and only those bytes.
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("ETag", '"' + md5(bytes) + '"');
        send(ex, 200, file.toString().endsWith(".mp4") ? "video/mp4" : "application/octet-stream", bytes);
    }

    private void list(HttpExchange ex, Path dir, String bucket) throws Exception {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        // Only marker and max-keys are read: prefix and delimiter are ignored, as is list-type=2,
        // so a V2 listing gets this V1 answer instead of the filtered or V2 result S3 gives.
        String marker = query.getOrDefault("marker", "");
        // A max-keys above 1000 is used as given, while S3 returns at most 1000 keys per page.
        int maxKeys = query.containsKey("max-keys") ? Integer.parseInt(query.get("max-keys")) : pageSize;
        TreeMap<String, Path> objects = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : walk.collect(Collectors.toList())) {
                if (Files.isRegularFile(p) && p.getFileName().toString().equals(FOLDER_MARKER))
                    objects.put(key(dir, p.getParent()) + "/", p);
                else if (Files.isRegularFile(p))
                    objects.put(key(dir, p), p);
                else if (!p.equals(dir) && isEmpty(p))
                    objects.put(key(dir, p) + "/", p);
            }
        }
        List<String> keys = List.copyOf(objects.tailMap(marker, false).keySet());
        boolean truncated = keys.size() > maxKeys;
        keys = keys.subList(0, Math.min(maxKeys, keys.size()));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">")
                .append("<Name>").append(esc(bucket)).append("</Name><Prefix></Prefix>")
                .append("<Marker>").append(esc(marker)).append("</Marker>")
                .append("<MaxKeys>").append(maxKeys).append("</MaxKeys>")
                .append("<IsTruncated>").append(truncated).append("</IsTruncated>");
        // NextMarker is sent on every truncated page, while S3 sends it only when a delimiter was
        // given and otherwise leaves clients to resume from the last key.
        if (truncated && !keys.isEmpty())
            xml.append("<NextMarker>").append(esc(keys.get(keys.size() - 1))).append("</NextMarker>");
        for (String key : keys) {
            Path p = objects.get(key);
            byte[] bytes = key.endsWith("/") ? new byte[0] : Files.readAllBytes(p);
            xml.append("<Contents><Key>").append(esc(key)).append("</Key>")
                    .append("<LastModified>").append(ISO_DATE.format(Files.getLastModifiedTime(p).toInstant())).append("</LastModified>")
                    .append("<ETag>&quot;").append(md5(bytes)).append("&quot;</ETag>")
                    .append("<Size>").append(bytes.length).append("</Size>")
                    .append("<StorageClass>STANDARD</StorageClass></Contents>");
        }
        xml.append("</ListBucketResult>");
        send(ex, 200, "application/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String key(Path dir, Path p) {
        return dir.relativize(p).toString().replace(File.separatorChar, '/');
    }

    private static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> entries = Files.list(dir)) {
            return entries.findAny().isEmpty();
        }
    }

    // HEAD gets the same headers as GET, without the body.
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head)
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}

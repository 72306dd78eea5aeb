/*
 * Runs the conversion flow under /v1: preUpload opens a job holding the file's md5 and answers 201
 * with the stored file id when that md5 was uploaded before; upload saves the bytes under a random
 * file id; commitJob starts the conversion on a three-thread pool under a second job id, which
 * queryJob polls (progress 10, then 100, or code 501 for a password error and 502 for other
 * failures), download turns into a /v1/file/get/ link, and convertCountAdd counts against that
 * device and user's daily quota. Every JSON reply goes out with HTTP status 200, its result code
 * inside the envelope.
 */
package convertserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the app's conversion server, which can't be had here: a small local HTTP server
 * on 127.0.0.1 that speaks the protocol of the converter part's net states and quota calls
 * (replies {code, msg, data}) and really converts with Apache PDFBox and Apache POI
 * (see {@link DocumentConverter}). Files are kept in a folder on disk. The app reaches it through
 * its host setting R.string.convert_server_host (ApiConfig), which names {@link #HOST}; the tests
 * and the start command start it.
 */
public final class ConvertServer {

    /** Free conversions a device and user get each day; VIP accounts are not told apart here. */
    public static final int MAX_FREE_TIMES = 3;

    /** Where the server listens: the app's conversion host setting names it. */
    public static final int PORT = 18393;
    public static final String HOST = "http://127.0.0.1:" + PORT;

    private final HttpServer server;
    private final File root;
    private final Gson gson = new Gson();
    private final ExecutorService workers = Executors.newFixedThreadPool(3);
    /** md5 → uploaded file id, so a file seen before gets a 201 at preUpload. */
    private final Map<String, String> filesByMd5 = new ConcurrentHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    /** "day|deviceid|userid" → conversions counted that day. */
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private static final class Job {
        String id;
        String md5;
        String srcFileId;
        volatile int progress;
        volatile int code = 200;
        volatile File output;
        volatile boolean cancelled;
        Future<?> future;
    }

    private ConvertServer(int port, File root) throws IOException {
        this.root = root;
        root.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Starts the server on {@link #PORT} of this machine, keeping its files under {@code root}.
     * While another run on this machine holds the port, waits for it (up to two minutes).
     */
    public static ConvertServer start(File root) throws IOException {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                return new ConvertServer(PORT, root);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
    }

    /** The host that the app's conversion URL provider puts "/v1" after. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        workers.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/v1".length());
            Map<String, String> query = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/file/get/")) {
                serveFile(exchange, path.substring("/file/get/".length()));
                return;
            }
            Map<String, Object> parts = readBody(exchange);
            Map<String, String> fields = new HashMap<>(query);
            for (Map.Entry<String, Object> e : parts.entrySet()) {
                if (e.getValue() instanceof String) {
                    fields.put(e.getKey(), (String) e.getValue());
                }
            }
            reply(exchange, dispatch(path, fields, parts));
        } catch (RuntimeException | IOException e) {
            reply(exchange, envelope(500, String.valueOf(e.getMessage()), null));
        }
    }

    private Map<String, Object> dispatch(String path, Map<String, String> f, Map<String, Object> parts)
            throws IOException {
        switch (path) {
            case "/file/preUpload": {
                if (isEmpty(f.get("md5")) || isEmpty(f.get("name"))) {
                    return envelope(400, "md5 and name are required", null);
                }
                Job job = newJob();
                job.md5 = f.get("md5");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", job.id);
                data.put("expire", System.currentTimeMillis() / 1000 + 24 * 3600);
                data.put("nextsize", 0);
                String known = filesByMd5.get(f.get("md5"));
                if (known != null && new File(root, known).exists()) {
                    data.put("fileid", known);
                    return envelope(201, "already uploaded", data);
                }
                data.put("fileid", "");
                return envelope(200, "ok", data);
            }
            case "/file/upload": {
                Object file = parts.get("file");
                Job job = jobs.get(String.valueOf(f.get("jobid")));
                if (!(file instanceof byte[]) || job == null) {
                    return envelope(400, "file and jobid are required", null);
                }
                byte[] bytes = (byte[]) file;
                String fileId = UUID.randomUUID().toString();
                Files.write(new File(root, fileId).toPath(), bytes);
                filesByMd5.put(job.md5, fileId);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("fileid", fileId);
                data.put("expire", System.currentTimeMillis() / 1000 + 24 * 3600);
                return envelope(200, "ok", data);
            }
            case "/job/commitJob": {
                String fileId = f.get("fileid");
                String method = f.get("method");
                if (isEmpty(fileId) || !new File(root, fileId).exists()) {
                    return envelope(404, "no such file", null);
                }
                if (!DocumentConverter.supports(method)) {
                    return envelope(400, "unknown method " + method, null);
                }
                Job job = newJob();
                job.srcFileId = fileId;
                String password = f.get("password");
                job.future = workers.submit(() -> convert(job, method, password));
                return envelope(200, "ok", job.id);
            }
            case "/job/queryJob": {
                Job job = jobs.get(String.valueOf(f.get("jobid")));
                if (job == null) {
                    return envelope(404, "no such job", null);
                }
                if (job.code != 200) {
                    return envelope(job.code, "conversion failed", null);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", job.id);
                data.put("progress", job.progress);
                if (job.progress == 100) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("id", job.id);
                    info.put("md5", md5(Files.readAllBytes(job.output.toPath())));
                    info.put("size", job.output.length());
                    info.put("type", extension(job.output.getName()));
                    data.put("resp", Collections.singletonMap("files", Collections.singletonList(info)));
                }
                return envelope(200, "ok", data);
            }
            case "/file/download": {
                Job job = jobs.get(String.valueOf(f.get("jobid")));
                if (job == null || job.output == null) {
                    return envelope(404, "no result for this job", null);
                }
                return envelope(200, "ok", getHost() + "/v1/file/get/" + job.id);
            }
            case "/file/convertCancel": {
                Job job = jobs.get(String.valueOf(f.get("jobid")));
                if (job != null) {
                    job.cancelled = true;
                    if (job.future != null) {
                        job.future.cancel(true);
                    }
                }
                return envelope(200, "ok", null);
            }
            case "/job/queryDailyConvertCount": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("availableTimes", MAX_FREE_TIMES - counts.getOrDefault(countKey(f), 0));
                data.put("maxFreeTimes", MAX_FREE_TIMES);
                return envelope(200, "ok", data);
            }
            case "/file/queryConvertThreshold": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("maxFileSize", 10);
                data.put("vipMaxFileSize", 100);
                data.put("maxPageSize", 55.87f);
                return envelope(200, "ok", data);
            }
            case "/job/convertCountAdd": {
                Job job = jobs.get(String.valueOf(f.get("jobid")));
                if (job == null || job.output == null) {
                    return envelope(404, "no finished job " + f.get("jobid"), null);
                }
                counts.merge(countKey(f), 1, Integer::sum);
                return envelope(200, "ok", null);
            }
            default:
                return envelope(404, "unknown path " + path, null);
        }
    }

    private void convert(Job job, String method, String password) {
        try {
            job.progress = 10;
            File src = new File(root, job.srcFileId);
            File out = new File(root, job.id + "." + DocumentConverter.targetExtension(method));
            DocumentConverter.convert(method, src, password, out);
            if (!job.cancelled) {
                job.output = out;
                job.progress = 100;
            }
        } catch (DocumentConverter.PasswordException e) {
            job.code = 501;
        } catch (Exception e) {
            job.code = 502;
        }
    }

    private Job newJob() {
        Job job = new Job();
        job.id = UUID.randomUUID().toString().replace("-", "");
        jobs.put(job.id, job);
        return job;
    }

    private static String countKey(Map<String, String> f) {
        return LocalDate.now() + "|" + f.get("deviceid") + "|" + f.get("userid");
    }

    private void serveFile(HttpExchange exchange, String jobId) throws IOException {
        Job job = jobs.get(jobId);
        if (job == null || job.output == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(job.output.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    private void reply(HttpExchange exchange, Map<String, Object> body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form fields as Strings and multipart file parts as byte[]. */
    private static Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> result = new HashMap<>();
        if (type == null || body.length == 0) {
            return result;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            result.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (byte[] part : split(body, boundary.getBytes(StandardCharsets.ISO_8859_1))) {
                int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (headerEnd < 0) {
                    continue;
                }
                String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
                int nameAt = headers.indexOf("name=\"");
                if (nameAt < 0) {
                    continue;
                }
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int end = part.length;
                if (end >= 2 && part[end - 2] == '\r' && part[end - 1] == '\n') {
                    end -= 2;
                }
                byte[] content = new byte[end - headerEnd - 4];
                System.arraycopy(part, headerEnd + 4, content, 0, content.length);
                boolean isFile = headers.contains("filename=");
                result.put(name, isFile ? content : new String(content, StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // the CRLF after the boundary line
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            byte[] part = new byte[next - start];
            System.arraycopy(body, start, part, 0, part.length);
            parts.add(part);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseUrlEncoded(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

// Stand-in for the app's backend server (the maker's server, not available here) and for the text-recognition
// service (Baidu AI's OCR): a small HTTP server on 127.0.0.1 that answers each endpoint from a JSON data file,
// issues a token at login and records requests.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers POST/GET {base}/{endpoint}[/android[/{token}[/{loginName}]]] with the file {data}/{endpoint}.json
 * (an endpoint of several parts, as the OCR service's rest/2.0/ocr/v1/general_basic, in folders).
 * A data file holding "accounts" makes its endpoint a login: the account whose phone and password match
 * gets a new token, its loginName and its "answer"; a wrong password gets code "2" with "wrongPassword".
 * A call carrying another token than the one issued gets code "4009". Files under {data}/files are served
 * as they are. "${server}" in a data file stands for the stand-in's own base URL. A data file
 * {"answersBy": name, "answers": {value: answer}, "answer": answer} answers by the value of the request
 * parameter name, or of the key name inside the JSON parameter "jsonStr"; the "answer" is for any other
 * value. A web page {data}/{path}.html answers GET {base}/{path} as HTML. An endpoint without a data file
 * whose {data}/files/{endpoint}.* exists answers that file as a download.
 */
public class BackendServer {

    /** One request as the app sent it. */
    public static class Request {
        public final String endpoint;
        public final String token;
        public final Map<String, String> params;

        Request(String endpoint, String token, Map<String, String> params) {
            this.endpoint = endpoint;
            this.token = token;
            this.params = params;
        }
    }

    private final File dataDir;
    private final Map<String, String> overrides = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;
    private volatile String issuedToken;
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastAnswered = System.nanoTime();

    public BackendServer() {
        this(new File(System.getProperty("cssrdp.backend.data", "stubs/backend/data")));
    }

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the endpoint with this JSON instead of its data file. */
    public void answer(String endpoint, String json) {
        overrides.put(endpoint, json);
    }

    /** Drops every answer given with {@link #answer}: the data files answer again. */
    public void clearAnswers() {
        overrides.clear();
    }

    /** Forgets the requests recorded so far. */
    public void clearRequests() {
        requests.clear();
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request to the endpoint, or null. */
    public Request last(String endpoint) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).endpoint.equals(endpoint)) {
                return all.get(i);
            }
        }
        return null;
    }

    public String issuedToken() {
        return issuedToken;
    }

    /** Milliseconds since the last answer went out; 0 while a request is being answered. */
    public long quietMillis() {
        return open.get() > 0 ? 0 : (System.nanoTime() - lastAnswered) / 1000000;
    }

    private void handle(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            respond(exchange);
        } finally {
            lastAnswered = System.nanoTime();
            open.decrementAndGet();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(new File(dataDir, "files"), path.substring("/files/".length()));
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        File page = new File(dataDir, path.replaceAll("^/+|/+$", "") + ".html");
        if (page.isFile()) {
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            send(exchange, 200, Files.readAllBytes(page.toPath()));
            return;
        }
        String endpoint = path;
        String token = null;
        int android = path.indexOf("/android");
        if (android >= 0) {
            endpoint = path.substring(0, android);
            String[] rest = path.substring(android + "/android".length()).split("/");
            if (rest.length > 1) {
                token = rest[1];
            }
        }
        endpoint = endpoint.replaceAll("^/+|/+$", "");
        Map<String, String> params = parseParams(exchange);
        requests.add(new Request(endpoint, token, params));
        File download = downloadFor(endpoint);
        if (download != null) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + download.getName() + "\"");
            send(exchange, 200, Files.readAllBytes(download.toPath()));
            return;
        }
        String answer;
        if (token != null && issuedToken != null && !token.equals(issuedToken)) {
            answer = "{\"code\":\"4009\",\"message\":\"登录已失效，请重新登录\"}";
        } else {
            answer = answerFor(endpoint, params);
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private String answerFor(String endpoint, Map<String, String> params) throws IOException {
        String json = overrides.get(endpoint);
        if (json == null) {
            File file = new File(dataDir, endpoint + ".json");
            if (!file.isFile()) {
                return "{\"code\":\"-1\",\"message\":\"no data for " + endpoint + "\"}";
            }
            json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${server}", baseUrl());
        }
        JsonElement data = JsonParser.parseString(json);
        if (data.isJsonObject() && data.getAsJsonObject().has("accounts")) {
            return login(data.getAsJsonObject(), params);
        }
        if (data.isJsonObject() && data.getAsJsonObject().has("answersBy")) {
            return answerBy(data.getAsJsonObject(), params);
        }
        // The data file is returned as it is, whatever the request carries. So the OCR endpoint
        // gives the same text for any image, unlike Baidu's OCR service, which recognizes the text
        // in the image it is sent.
        return json;
    }

    private File downloadFor(String endpoint) {
        File[] files = new File(dataDir, "files/" + endpoint).getParentFile().listFiles();
        if (overrides.containsKey(endpoint) || new File(dataDir, endpoint + ".json").isFile() || files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().startsWith(new File(endpoint).getName() + ".")) {
                return file;
            }
        }
        return null;
    }

    private String login(JsonObject data, Map<String, String> params) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (!account.get("phone").getAsString().equals(params.get("phone"))) {
                continue;
            }
            if (!account.get("password").getAsString().equals(params.get("password"))) {
                break;
            }
            JsonObject answer = account.getAsJsonObject("answer").deepCopy();
            issuedToken = UUID.randomUUID().toString().replace("-", "");
            answer.addProperty("code", "1");
            answer.addProperty("token", issuedToken);
            answer.addProperty("loginName", account.get("loginName").getAsString());
            return answer.toString();
        }
        JsonObject refused = new JsonObject();
        refused.addProperty("code", "2");
        refused.addProperty("message", data.get("wrongPassword").getAsString());
        return refused.toString();
    }

    private static String answerBy(JsonObject data, Map<String, String> params) {
        String name = data.get("answersBy").getAsString();
        String value = params.get(name);
        if (value == null && params.get("jsonStr") != null) {
            JsonElement jsonStr = JsonParser.parseString(params.get("jsonStr"));
            if (jsonStr.isJsonObject() && jsonStr.getAsJsonObject().has(name)) {
                value = jsonStr.getAsJsonObject().get(name).getAsString();
            }
        }
        JsonObject answers = data.getAsJsonObject("answers");
        JsonElement answer = value != null && answers.has(value) ? answers.get(value) : data.get("answer");
        return answer == null ? "{\"code\":\"-1\",\"message\":\"no data for " + name + " " + value + "\"}" : answer.toString();
    }

    private static Map<String, String> parseParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""), params);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** A file part is recorded by its file name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                params.put(name.group(1), fileName.find() ? fileName.group(1)
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

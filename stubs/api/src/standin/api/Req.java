// Stand-in for the listings backend (the HTTPS API the app calls on listings.example,
// realty.example, realty-api.example, inmuebles.example, listings-portal.example, api.example and
// catalog.example): one request as that backend reads it. It decodes the query string, an
// application/x-www-form-urlencoded body and a multipart/form-data body (the app's HTTP client
// sends multipart when files are attached, e.g. the listing photos under "foto[]").
package standin.api;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {

    /** One uploaded file part. */
    record Upload(String filename, byte[] data) { }

    final String method;
    /** The decoded path, e.g. "/api/v1//usuario/forceLogOut". */
    final String path;
    /** The path split on "/", empty pieces dropped (so a doubled slash changes nothing). */
    final List<String> seg = new ArrayList<>();
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, List<Upload>> files = new LinkedHashMap<>();
    final String key;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) seg.add(s);
        }
        parsePairs(ex.getRequestURI().getRawQuery(), query);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        key = auth == null ? "" : auth.trim();

        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type));
        } else if (body.length > 0) {
            // The app's forms are url-encoded; take any other non-empty body the same way.
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    /** A form field, else a query parameter, else "". */
    String param(String name) {
        String v = form.get(name);
        if (v == null) v = query.get(name);
        return v == null ? "" : v;
    }

    boolean has(String name) {
        return form.containsKey(name) || query.containsKey(name);
    }

    /** Query parameters overlaid with form fields: the filters of the two search requests. */
    Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(query);
        all.putAll(form);
        return all;
    }

    List<Upload> uploads(String name) {
        return files.getOrDefault(name, List.of());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** URL-decodes (UTF-8, "+" = space); text that is not valid percent-encoding stays as sent. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return "";
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after a delimiter closes the body.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            // The CRLF before the next delimiter belongs to the delimiter.
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            readPart(Arrays.copyOfRange(body, start, Math.max(start, end)));
            pos = next;
        }
    }

    private void readPart(byte[] part) {
        int sep = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int skip = 4;
        if (sep < 0) {
            sep = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            skip = 2;
        }
        if (sep < 0) return;
        String head = new String(part, 0, sep, StandardCharsets.UTF_8);
        byte[] data = Arrays.copyOfRange(part, sep + skip, part.length);
        String name = null;
        String filename = null;
        for (String line : head.split("\r?\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String attr : line.substring(line.indexOf(':') + 1).split(";")) {
                String a = attr.trim();
                int eq = a.indexOf('=');
                if (eq < 0) continue;
                String k = a.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                String v = a.substring(eq + 1).trim();
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                if (k.equals("name")) name = v;
                if (k.equals("filename")) filename = v;
            }
        }
        if (name == null) return;
        if (filename != null) {
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, data));
        } else {
            form.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

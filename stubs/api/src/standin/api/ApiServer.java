// Stand-in for the listings backend: the HTTPS server the app reaches at listings.example,
// realty.example, realty-api.example, inmuebles.example, listings-portal.example, api.example and
// catalog.example (all mapped to 127.0.0.1 by stubs/hosts). It serves HTTPS on 127.0.0.1:443 with
// stubs/tls/standin.p12, answers every /api/v1 request the app sends from the state in State
// (seeded fresh from stubs/api/seed.json at each start), serves the listing photos and logos
// (stubs/api/img and the uploaded photos) on any of those hosts, and the slide page pdfapp.php.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class ApiServer {

    private static final int PORT = 443;
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService pool;
    private final State state;
    private final Path images;
    private final Path uploads;
    private volatile boolean log;

    private ApiServer(Path root) throws Exception {
        Path api = root.resolve("stubs/api");
        images = api.resolve("img");
        uploads = Files.createTempDirectory("standin-uploads");
        state = new State(api.resolve("seed.json"), uploads);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(root.resolve("stubs/tls/standin.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // SunJSSE reads its EC named groups once per JVM through the first "EC" provider; under
        // Robolectric that can be Conscrypt, which rejects some of them and leaves the server's TLS
        // classes broken for the JVM. They are set up here with Conscrypt set aside.
        int at = java.util.Arrays.asList(Security.getProviders()).indexOf(Security.getProvider("Conscrypt"));
        Provider conscrypt = at < 0 ? null : Security.getProviders()[at];
        if (conscrypt != null) Security.removeProvider(conscrypt.getName());
        try {
            ssl.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, at + 1);
        }

        server = HttpsServer.create(new InetSocketAddress(address(), PORT), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Where the JVM's hosts file (stubs/hosts) points the app's names; 127.0.0.1 when run alone. */
    private static InetAddress address() throws IOException {
        try {
            return InetAddress.getByName("listings.example");
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getByName("127.0.0.1");
        }
    }

    /**
     * Starts a fresh stand-in on https://127.0.0.1:443, its state seeded anew. Files are found
     * under the system property "standin.root" when set, else under the working directory.
     */
    public static ApiServer start() {
        Path root = Paths.get(System.getProperty("standin.root", ".")).toAbsolutePath().normalize();
        try {
            ApiServer s = new ApiServer(root);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("API stand-in could not start on 127.0.0.1:" + PORT + " (root " + root + ")", e);
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in could not start (root " + root + ")", e);
        }
    }

    /** Stops at once and releases the port. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a leftover temp folder does no harm
        }
    }

    /** Runs the stand-in alone until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start();
        s.log = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("API stand-in on https://127.0.0.1:" + PORT + " (hosts: stubs/hosts, certificate: stubs/tls/standin.p12)");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ read access for tests

    /** The stored listing as its owner sees it, or null when there is none with that id. */
    public JsonObject listing(String id) {
        synchronized (state) {
            return state.stored(id);
        }
    }

    /** Every stored listing (active or not), as their owners see them. */
    public List<JsonObject> listings() {
        synchronized (state) {
            return state.storedAll();
        }
    }

    /** Whether the key still opens a session (it ends with logout and forceLogOut). */
    public boolean keyActive(String key) {
        synchronized (state) {
            return state.keyActive(key);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (log) System.out.println(r.method + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
            if (r.seg.size() >= 2 && r.seg.get(0).equals("api") && r.seg.get(1).equals("v1")) {
                State.Answer a;
                synchronized (state) {
                    a = api(r, r.seg.subList(2, r.seg.size()));
                }
                json(ex, a.status(), a.body());
            } else {
                web(ex, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            State.Answer a = State.error(500, "Error interno: " + e);
            json(ex, a.status(), a.body());
        } finally {
            ex.close();
        }
    }

    /** Routes /api/v1/... by method and path pieces (a doubled slash is one separator). */
    private State.Answer api(Req r, List<String> p) {
        String m = r.method;
        String first = p.isEmpty() ? "" : p.get(0);
        int n = p.size();
        switch (first) {
            case "listaEstados":
                if (n == 1 && m.equals("GET")) return state.estados();
                break;
            case "tipoInmueble":
                if (n == 1 && m.equals("GET")) return state.tipos();
                break;
            case "inmuebles":
                if (n == 2 && m.equals("POST") && p.get(1).equals("Search")) return state.search(r.params(), null);
                if (n == 2 && m.equals("POST") && p.get(1).equals("Inmobiliaria")) {
                    String idu = r.param("idu");
                    return state.search(r.params(), idu);
                }
                break;
            case "inmueble":
                if (n == 2 && m.equals("GET")) return state.inmueble(p.get(1));
                break;
            case "inmobiliarias":
                if (n == 2 && m.equals("GET")) return state.inmobiliarias(p.get(1));
                break;
            case "inmobiliaria":
                if (n == 2 && m.equals("GET")) return state.inmobiliaria(p.get(1));
                break;
            case "login":
                if (n == 1 && m.equals("POST")) return state.login(r);
                break;
            default:
                return keyed(r, p);
        }
        return notFound(r);
    }

    /** The requests that carry the user's key in "Authorization". */
    private State.Answer keyed(Req r, List<String> p) {
        String m = r.method;
        String first = p.isEmpty() ? "" : p.get(0);
        int n = p.size();
        boolean known = switch (first) {
            case "propiedadesUsuario", "notificaciones", "logout", "usuario", "agentes", "agentesp",
                    "habilitaPropiedad", "incrementaVigenciaPropiedad", "subirPropiedad", "editarPropiedad",
                    "propiedad" -> true;
            default -> false;
        };
        if (!known) return notFound(r);
        String user = state.userOf(r.key);
        if (user == null) return State.denied();
        switch (first) {
            case "propiedadesUsuario":
                if (n == 3 && m.equals("GET") && p.get(1).equals("inmueble")) return state.miInmueble(user, p.get(2));
                if (n == 2 && m.equals("GET")) return state.misInmuebles(user, p.get(1), r.query.getOrDefault("agente", ""));
                if (n == 2 && m.equals("DELETE")) return state.borra(user, p.get(1));
                break;
            case "notificaciones":
                if (n == 2 && m.equals("GET")) return state.notificaciones(user, p.get(1));
                break;
            case "logout":
                if (n == 1 && m.equals("DELETE")) return state.logout(r.key);
                break;
            case "usuario":
                if (n == 2 && m.equals("DELETE") && p.get(1).equals("forceLogOut")) return state.forceLogOut(user);
                break;
            case "agentes":
                if (n == 1 && m.equals("GET")) return state.agentes(user);
                break;
            case "agentesp":
                if (n == 2 && m.equals("GET")) return state.agentesDe(p.get(1));
                break;
            case "habilitaPropiedad":
                // The app posts to ".../habilitaPropiedad/1-1"; the suffix carries nothing.
                if (n <= 2 && m.equals("POST")) return state.habilita(user, r);
                break;
            case "incrementaVigenciaPropiedad":
                if (n == 1 && m.equals("POST")) return state.incrementaVigencia(user, r);
                break;
            case "subirPropiedad":
                if (n == 1 && m.equals("POST")) return state.guarda(user, r, false);
                break;
            case "editarPropiedad":
                if (n == 1 && m.equals("POST")) return state.guarda(user, r, true);
                break;
            case "propiedad":
                if (n == 3 && p.get(2).equals("notas") && m.equals("POST")) return state.notas(user, p.get(1), r);
                if (n == 3 && p.get(2).equals("replicar") && m.equals("GET")) return state.replicar(user, p.get(1));
                if (n == 3 && p.get(2).equals("replicar") && m.equals("POST")) return state.replicarCambia(user, p.get(1), r);
                break;
            default:
                break;
        }
        return notFound(r);
    }

    private static State.Answer notFound(Req r) {
        return State.error(404, "No existe " + r.method + " " + r.path);
    }

    /** Images by path (seeded under img/, uploaded under uploads/) and the slide page. */
    private void web(HttpExchange ex, Req r) throws IOException {
        if (r.method.equals("GET") && r.path.equals("/pdfapp.php")) {
            slide(ex, r);
            return;
        }
        Path file = null;
        if (r.method.equals("GET") && r.seg.size() >= 2) {
            Path base = r.seg.get(0).equals("img") ? images : r.seg.get(0).equals("uploads") ? uploads : null;
            if (base != null) {
                Path f = base.resolve(String.join("/", r.seg.subList(1, r.seg.size()))).normalize();
                if (f.startsWith(base) && Files.isRegularFile(f)) file = f;
            }
        }
        if (file == null) {
            State.Answer a = notFound(r);
            json(ex, a.status(), a.body());
            return;
        }
        byte[] data = Files.readAllBytes(file);
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    /** pdfapp.php?id=..[&idu=..]: the listing as one page, which the app captures as an image. */
    private void slide(HttpExchange ex, Req r) throws IOException {
        JsonObject l;
        synchronized (state) {
            l = state.stored(r.param("id"));
        }
        if (l == null) {
            State.Answer a = State.error(404, "La propiedad no existe");
            json(ex, a.status(), a.body());
            return;
        }
        String who = l.get("inmobiliaria").getAsString().equals("1") ? State.s(l, "nom_inmob") : State.s(l, "nombre");
        String foto = State.s(l, "foto1");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(State.s(l, "titulo")) + "</title></head><body>"
                + "<h1>" + esc(State.s(l, "titulo")) + "</h1>"
                + "<h2>$" + esc(String.format(Locale.ROOT, "%,.2f", Double.parseDouble(State.s(l, "precio")))) + "</h2>"
                + (foto.isEmpty() ? "" : "<img src=\"/" + esc(foto) + "\" width=\"100%\">")
                + "<p>" + State.s(l, "descripcion") + "</p>"
                + "<p>" + esc(State.s(l, "nombre_municipio") + ", " + State.s(l, "nombre_estado")) + "</p>"
                + "<p>Código: " + esc(State.s(l, "codigo")) + " · " + esc(who) + "</p>"
                + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}

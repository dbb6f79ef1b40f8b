// Stand-in for the listings backend (the HTTPS API the app calls on listings.example and its
// sister hosts): its data and what each request does to it. Seeded from stubs/api/seed.json at
// every start, kept in memory, changed by the writes. Every answer is built here from this state
// and the request.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handlers read and change the in-memory maps that the constructor fills, and each returns an
 * Answer holding a status and a JSON body. Every handler that acts on one of the user's listings
 * checks it first with ownership, which gives 404 for an unknown id and 403 for another user's
 * listing; creating a listing skips that check. Listings are stored raw and shaped by view on the
 * way out, which adds place, agent and owner fields and, for public reads, drops the fields only
 * the owner sees.
 */
final class State {

    /** What a handler answers: an HTTP status and a JSON body. */
    record Answer(int status, JsonElement body) { }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter COMPACT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final int VALIDITY_DAYS_NEW = 60;
    private static final int VALIDITY_DAYS_MORE = 30;

    private final JsonArray estados;
    private final JsonArray tipos;
    private final Map<String, JsonObject> agencias = new LinkedHashMap<>();
    private final Map<String, JsonObject> usuarios = new LinkedHashMap<>();
    /** key -> {usuario, os, deviceToken} */
    private final Map<String, JsonObject> sesiones = new LinkedHashMap<>();
    private final Map<String, JsonObject> inmuebles = new LinkedHashMap<>();
    private final List<JsonObject> notificaciones = new ArrayList<>();
    private final JsonArray servicios;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private int nextInmueble;
    private int nextEnlace;
    private int nextNoti;

    State(Path seedFile, Path uploads) {
        this.uploads = uploads;
        JsonObject seed;
        try {
            seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + seedFile, e);
        }
        LocalDateTime now = LocalDateTime.now();
        estados = seed.getAsJsonArray("estados");
        tipos = seed.getAsJsonArray("tipos");
        servicios = seed.getAsJsonArray("servicios");
        for (JsonElement e : seed.getAsJsonArray("inmobiliarias")) {
            JsonObject a = e.getAsJsonObject();
            agencias.put(s(a, "usuarios_id_usuario"), a);
        }
        for (JsonElement e : seed.getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            JsonArray llaves = u.has("llaves") ? u.getAsJsonArray("llaves") : new JsonArray();
            u.remove("llaves");
            usuarios.put(s(u, "id"), u);
            for (JsonElement k : llaves) sesiones.put(k.getAsString(), session(s(u, "id"), "", ""));
        }
        for (JsonElement e : seed.getAsJsonArray("inmuebles")) {
            JsonObject p = e.getAsJsonObject();
            // The seed gives the validity as days from the start, so it stays near its end.
            int days = p.has("vigencia_dias") ? p.get("vigencia_dias").getAsInt() : VALIDITY_DAYS_NEW;
            p.remove("vigencia_dias");
            p.addProperty("vigencia", now.toLocalDate().plusDays(days).format(DAY));
            inmuebles.put(s(p, "id_publicacion"), p);
            nextInmueble = Math.max(nextInmueble, toInt(s(p, "id_publicacion")) + 1);
            for (JsonElement l : links(p)) nextEnlace = Math.max(nextEnlace, toInt(s(l.getAsJsonObject(), "id_enlace")) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("notificaciones")) {
            JsonObject n = e.getAsJsonObject();
            // The seed gives the date as days before the start, so "today's" ones are today's.
            int days = n.has("hace_dias") ? n.get("hace_dias").getAsInt() : 0;
            n.remove("hace_dias");
            n.addProperty("fecha", now.minusDays(days).format(STAMP));
            notificaciones.add(n);
            nextNoti = Math.max(nextNoti, toInt(s(n, "id_noti")) + 1);
        }
    }

    // ------------------------------------------------------------------ catalogues

    Answer estados() {
        return ok(estados.deepCopy());
    }

    Answer tipos() {
        return ok(tipos.deepCopy());
    }

    Answer inmobiliarias(String idEstado) {
        JsonArray out = new JsonArray();
        for (JsonObject a : agencias.values()) {
            if (s(a, "id_estado").equals(idEstado)) out.add(agencyView(a));
        }
        return ok(out);
    }

    Answer inmobiliaria(String id) {
        JsonArray out = new JsonArray();
        JsonObject a = agencias.get(id);
        if (a != null) out.add(agencyView(a));
        return ok(out);
    }

    // ------------------------------------------------------------------ search

    /** Active listings matching the filters, sorted by "orden" and cut to page "pag" ("P-L"). */
    Answer search(Map<String, String> p, String owner) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject l : inmuebles.values()) {
            if (!s(l, "activo").equals("1")) continue;
            if (owner != null && !s(l, "usuarios_id_usuario").equals(owner)) continue;
            if (matches(l, p)) hits.add(l);
        }
        hits.sort(order(plain(p.getOrDefault("orden", ""))));
        return ok(page(hits, plain(p.getOrDefault("pag", "")), 100, false));
    }

    private boolean matches(JsonObject l, Map<String, String> p) {
        String vr = plain(p.getOrDefault("vr", ""));
        boolean furnished = s(l, "amueblado").equals("1");
        switch (vr) {
            case "1": if (!s(l, "venta_renta").equals("1")) return false; break;
            case "2": if (!s(l, "venta_renta").equals("2") || furnished) return false; break;
            case "3": if (!furnished) return false; break;
            default: break;
        }
        String words = plain(p.getOrDefault("words", "")).toLowerCase(Locale.ROOT).trim();
        if (!words.isEmpty()) {
            String text = (s(l, "titulo") + " " + s(l, "descripcion") + " " + s(l, "codigo")).toLowerCase(Locale.ROOT);
            for (String w : words.split("\\s+")) {
                if (!text.contains(w)) return false;
            }
        }
        double precio = toDouble(s(l, "precio"));
        Double min = number(p.get("min"));
        Double max = number(p.get("max"));
        if (min != null && precio < min) return false;
        if (max != null && precio > max) return false;
        if (!any(p.get("estado")) && !s(l, "id_estado").equals(plain(p.get("estado")))) return false;
        if (!any(p.get("ciudad")) && !s(l, "id_municipio").equals(plain(p.get("ciudad")))) return false;
        if (!any(p.get("sTipo")) && !s(l, "tipo_inmueble").equals(plain(p.get("sTipo")))) return false;
        if (!any(p.get("idAgente")) && !s(l, "id_agente").equals(plain(p.get("idAgente")))) return false;
        if (!atLeast(s(l, "habitaciones"), p.get("sHab"))) return false;
        if (!atLeast(s(l, "banos"), p.get("sBanos"))) return false;
        if (!atLeast(s(l, "mts2"), p.get("sMts2"))) return false;
        if (!atLeast(s(l, "mts2Const"), p.get("sMts2Const"))) return false;
        String jardin = plain(p.getOrDefault("sJardin", ""));
        if (!jardin.isEmpty() && !s(l, "jardin").equals(jardin.equals("1") ? "1" : "0")) return false;
        String cochera = plain(p.getOrDefault("sCochera", ""));
        if (cochera.equals("1") && toDouble(s(l, "cochera")) <= 0) return false;
        if (cochera.equals("0") && toDouble(s(l, "cochera")) > 0) return false;
        return true;
    }

    /** "" and "0" mean "any". */
    private static boolean any(String v) {
        String t = plain(v == null ? "" : v).trim();
        return t.isEmpty() || t.equals("0");
    }

    /** The listing's value is at least the filter's number; a missing or zero filter passes. */
    private static boolean atLeast(String value, String filter) {
        Double f = number(filter);
        return f == null || f <= 0 || toDouble(value) >= f;
    }

    /** The leading number of a filter value ("1,250,000", "4+"), or null when there is none. */
    private static Double number(String v) {
        if (v == null) return null;
        String t = plain(v).replace(",", "").trim();
        int i = 0;
        while (i < t.length() && (Character.isDigit(t.charAt(i)) || t.charAt(i) == '.')) i++;
        if (i == 0) return null;
        try {
            return Double.parseDouble(t.substring(0, i));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Filter values may arrive encoded twice (Search percent-encodes the values it hands on and
     * the HTTP client form-encodes them again): decode what is still percent-encoded.
     */
    private static String plain(String v) {
        if (v == null) return "";
        String t = v;
        for (int i = 0; i < 2 && t.matches(".*%[0-9A-Fa-f]{2}.*"); i++) t = Req.decode(t);
        return t;
    }

    private static Comparator<JsonObject> order(String orden) {
        String[] parts = orden.trim().split("\\s+");
        String field = parts.length > 0 ? parts[0] : "";
        boolean asc = parts.length > 1 && parts[1].equalsIgnoreCase("ASC");
        Comparator<JsonObject> c;
        if (field.equals("precio")) {
            c = Comparator.comparingDouble(l -> toDouble(s(l, "precio")));
        } else {
            // f_edicion, also the default: newest first.
            c = Comparator.comparing(l -> s(l, "f_edicion"));
            if (!field.equals("f_edicion")) asc = false;
        }
        if (!asc) c = c.reversed();
        return c.thenComparing(l -> toInt(s(l, "id_publicacion")));
    }

    /** Page "P-L" (1-based page P of L rows) of the list, as the answers show them. */
    private JsonArray page(List<JsonObject> rows, String pag, int defaultLimit, boolean owner) {
        int page = 1;
        int limit = defaultLimit;
        String[] pl = pag.split("-");
        if (pl.length == 2) {
            page = Math.max(1, toInt(pl[0]));
            limit = Math.max(1, toInt(pl[1]));
        }
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (int i = (int) Math.min(from, rows.size()); i < rows.size() && i < from + limit; i++) {
            out.add(view(rows.get(i), owner));
        }
        return out;
    }

    // ------------------------------------------------------------------ one listing

    Answer inmueble(String id) {
        JsonObject l = inmuebles.get(id);
        if (l == null) return error(404, "La propiedad no existe");
        return ok(view(l, false));
    }

    // ------------------------------------------------------------------ sessions

    Answer login(Req r) {
        String user = r.param("username").trim();
        String pass = r.param("password");
        if (user.isEmpty() || pass.isEmpty()) return error(400, "Ingresa tu correo y tu contraseña");
        for (JsonObject u : usuarios.values()) {
            if (!s(u, "email").equalsIgnoreCase(user)) continue;
            if (!s(u, "password").equals(pass)) break;
            String key = HexFormat.of().formatHex(bytes(16));
            sesiones.put(key, session(s(u, "id"), r.param("os"), r.param("deviceToken")));
            JsonObject out = new JsonObject();
            out.addProperty("error", false);
            out.addProperty("name", s(u, "name"));
            out.addProperty("apiKey", key);
            out.addProperty("logo", s(u, "logo"));
            out.addProperty("nom_inmob", s(u, "nom_inmob"));
            out.addProperty("inmobiliaria", s(u, "inmobiliaria"));
            out.addProperty("id", s(u, "id"));
            out.addProperty("premium", u.has("premium") && u.get("premium").getAsBoolean());
            out.addProperty("perfil", s(u, "perfil"));
            out.addProperty("dominio", s(u, "dominio"));
            return ok(out);
        }
        return error(401, "Correo o contraseña incorrectos");
    }

    /** The id of the user the key belongs to, or null when the key is unknown or ended. */
    String userOf(String key) {
        JsonObject ses = sesiones.get(key);
        return ses == null ? null : s(ses, "usuario");
    }

    static Answer denied() {
        return error(401, "Acceso Denegado. Llave inválida o sesión terminada");
    }

    Answer logout(String key) {
        sesiones.remove(key);
        return message("Sesión cerrada correctamente");
    }

    Answer forceLogOut(String user) {
        int n = 0;
        for (Iterator<JsonObject> it = sesiones.values().iterator(); it.hasNext(); ) {
            if (s(it.next(), "usuario").equals(user)) {
                it.remove();
                n++;
            }
        }
        return message("Se cerraron " + n + " sesiones");
    }

    // ------------------------------------------------------------------ the user's data

    Answer misInmuebles(String user, String pageAndLimit, String agente) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : inmuebles.values()) {
            if (!s(l, "usuarios_id_usuario").equals(user)) continue;
            if (!agente.isEmpty() && !agente.equals("0") && !s(l, "id_agente").equals(agente)) continue;
            rows.add(l);
        }
        rows.sort(order("f_edicion DESC"));
        return ok(page(rows, pageAndLimit, 400, true));
    }

    Answer miInmueble(String user, String id) {
        JsonObject l = inmuebles.get(id);
        Answer refused = ownership(l, user);
        return refused != null ? refused : ok(view(l, true));
    }

    Answer notificaciones(String user, String since) {
        LocalDate from;
        try {
            from = LocalDate.parse(since, DAY);
        } catch (DateTimeParseException e) {
            return error(400, "Fecha inválida: " + since);
        }
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : notificaciones) {
            if (!s(n, "usuario").equals(user)) continue;
            LocalDateTime at = LocalDateTime.parse(s(n, "fecha"), STAMP);
            // Delivered ones only: from that day on, and not those still waiting for their date.
            if (at.toLocalDate().isBefore(from) || at.isAfter(now)) continue;
            rows.add(n);
        }
        rows.sort(Comparator.comparing((JsonObject n) -> s(n, "fecha")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject n : rows) {
            JsonObject v = new JsonObject();
            v.addProperty("id_noti", s(n, "id_noti"));
            v.addProperty("titulo", s(n, "titulo"));
            v.addProperty("mensaje", s(n, "mensaje"));
            v.addProperty("fecha", s(n, "fecha"));
            v.addProperty("tipo_noti", n.get("tipo_noti").getAsInt());
            out.add(v);
        }
        return ok(out);
    }

    Answer agentes(String user) {
        JsonObject u = usuarios.get(user);
        if (u == null || !s(u, "inmobiliaria").equals("1")) return ok(new JsonArray());
        return agentesDe(user);
    }

    Answer agentesDe(String agencyId) {
        JsonObject a = agencias.get(agencyId);
        if (a == null || !a.has("agentes")) return ok(new JsonArray());
        return ok(a.getAsJsonArray("agentes").deepCopy());
    }

    /** Toggles "activo"; a reminder date (yyyyMMdd) sent while disabling schedules a notification. */
    Answer habilita(String user, Req r) {
        JsonObject l = inmuebles.get(r.param("id"));
        Answer refused = ownership(l, user);
        if (refused != null) return refused;
        String id = s(l, "id_publicacion");
        boolean enable = !s(l, "activo").equals("1");
        String reminder = "";
        String sent = r.param("recordatorio").trim();
        if (!enable && !sent.isEmpty()) {
            LocalDate day = parseDay(sent);
            if (day == null) return error(400, "Fecha de recordatorio inválida: " + sent);
            reminder = day.format(DAY);
        }
        l.addProperty("activo", enable ? "1" : "0");
        l.addProperty("recordatorio", reminder);
        // A pending reminder of this listing is dropped; a new one is filed for its day.
        LocalDateTime now = LocalDateTime.now();
        notificaciones.removeIf(n -> s(n, "id_publicacion").equals(id)
                && LocalDateTime.parse(s(n, "fecha"), STAMP).isAfter(now));
        if (!reminder.isEmpty()) {
            JsonObject n = new JsonObject();
            n.addProperty("id_noti", String.valueOf(nextNoti++));
            n.addProperty("usuario", user);
            n.addProperty("id_publicacion", id);
            n.addProperty("titulo", "Recordatorio de activación");
            n.addProperty("mensaje", "Recuerda habilitar tu propiedad: p_" + user + id);
            n.addProperty("fecha", reminder + " 00:00:00");
            n.addProperty("tipo_noti", 3);
            notificaciones.add(n);
        }
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.addProperty("message", enable ? "Propiedad habilitada correctamente" : "Propiedad inhabilitada correctamente");
        out.addProperty("activo", enable ? "1" : "0");
        out.addProperty("recordatorio", reminder);
        return ok(out);
    }

    Answer incrementaVigencia(String user, Req r) {
        JsonObject l = inmuebles.get(r.param("id"));
        Answer refused = ownership(l, user);
        if (refused != null) return refused;
        LocalDate today = LocalDate.now();
        LocalDate current = parseDay(s(l, "vigencia"));
        LocalDate base = current == null || current.isBefore(today) ? today : current;
        String until = base.plusDays(VALIDITY_DAYS_MORE).format(DAY);
        l.addProperty("vigencia", until);
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.addProperty("message", "La vigencia de tu propiedad se extendió hasta el " + until);
        out.addProperty("vigencia", until);
        return ok(out);
    }

    Answer borra(String user, String id) {
        JsonObject l = inmuebles.get(id);
        Answer refused = ownership(l, user);
        if (refused != null) return refused;
        inmuebles.remove(id);
        return message("Propiedad eliminada correctamente");
    }

    Answer notas(String user, String id, Req r) {
        JsonObject l = inmuebles.get(id);
        Answer refused = ownership(l, user);
        if (refused != null) return refused;
        l.addProperty("notas", r.param("notas"));
        return message("Nota guardada correctamente");
    }

    Answer replicar(String user, String id) {
        JsonObject l = inmuebles.get(id);
        Answer refused = ownership(l, user);
        if (refused != null) return refused;
        JsonArray list = new JsonArray();
        for (JsonElement e : servicios) {
            JsonObject svc = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("id_service", s(svc, "id_service"));
            v.addProperty("name", s(svc, "name"));
            v.addProperty("checked", onService(l, s(svc, "id_service")) ? "1" : "0");
            v.addProperty("qty", used(user, s(svc, "id_service")));
            v.addProperty("qty_total", svc.get("qty_total").getAsInt());
            list.add(v);
        }
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.add("servicios", list);
        return ok(out);
    }

    Answer replicarCambia(String user, String id, Req r) {
        JsonObject l = inmuebles.get(id);
        Answer refused = ownership(l, user);
        if (refused != null) return refused;
        String sid = r.param("idService");
        JsonObject svc = null;
        for (JsonElement e : servicios) {
            if (s(e.getAsJsonObject(), "id_service").equals(sid)) svc = e.getAsJsonObject();
        }
        if (svc == null) return error(404, "El servicio no existe");
        String accion = r.param("accion");
        JsonArray on = l.has("servicios") ? l.getAsJsonArray("servicios") : new JsonArray();
        l.add("servicios", on);
        String msg;
        if (accion.equals("agregar")) {
            if (!onService(l, sid)) {
                if (used(user, sid) >= svc.get("qty_total").getAsInt()) {
                    return error(400, "Ya usaste tus " + svc.get("qty_total").getAsInt() + " publicaciones en " + s(svc, "name"));
                }
                on.add(sid);
            }
            msg = "Propiedad publicada en " + s(svc, "name");
        } else if (accion.equals("borrar")) {
            on.remove(new JsonPrimitive(sid));
            msg = "Propiedad retirada de " + s(svc, "name");
        } else {
            return error(400, "Acción inválida: " + accion);
        }
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.addProperty("id_servicio", sid);
        out.addProperty("msg", msg);
        return ok(out);
    }

    private static boolean onService(JsonObject l, String sid) {
        return l.has("servicios") && l.getAsJsonArray("servicios").contains(new JsonPrimitive(sid));
    }

    private int used(String user, String sid) {
        int n = 0;
        for (JsonObject l : inmuebles.values()) {
            if (s(l, "usuarios_id_usuario").equals(user) && onService(l, sid)) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ create / edit

    /** subirPropiedad (new) and editarPropiedad (edit): the fields, the "foto[]" files and the two links. */
    Answer guarda(String user, Req r, boolean edit) {
        JsonObject l;
        if (edit) {
            l = inmuebles.get(r.param("id_publicacion"));
            Answer refused = ownership(l, user);
            if (refused != null) return refused;
            l = l.deepCopy();
        } else {
            l = new JsonObject();
            l.addProperty("id_publicacion", String.valueOf(nextInmueble));
            l.addProperty("codigo", "C" + nextInmueble);
            l.addProperty("usuarios_id_usuario", user);
            l.addProperty("activo", "1");
            l.addProperty("notas", "");
            l.addProperty("recordatorio", "");
            l.addProperty("vigencia", LocalDate.now().plusDays(VALIDITY_DAYS_NEW).format(DAY));
            l.add("servicios", new JsonArray());
            l.add("fotos", new JsonArray());
            l.add("enlaces", new JsonArray());
        }
        if (r.has("titulo") || !edit) l.addProperty("titulo", r.param("titulo").trim());
        if (r.has("descripcion") || !edit) l.addProperty("descripcion", r.param("descripcion"));
        if (r.has("disponible_fecha") || !edit) {
            LocalDate d = parseDay(r.param("disponible_fecha").trim());
            l.addProperty("disponible_fecha", d == null ? "0000-00-00" : d.format(DAY));
        }
        if (r.has("tipo") || !edit) l.addProperty("tipo_inmueble", r.param("tipo").trim());
        if (r.has("vr") || !edit) {
            String vr = r.param("vr").trim();
            if (!vr.equals("1") && !vr.equals("2") && !vr.equals("3")) return error(400, "Selecciona venta, renta o renta amueblado");
            l.addProperty("venta_renta", vr.equals("1") ? "1" : "2");
            l.addProperty("amueblado", vr.equals("3") ? "1" : "0");
        }
        if (r.has("precio") || !edit) {
            Double precio = number(r.param("precio"));
            if (precio == null || precio <= 0) return error(400, "El precio debe ser mayor a 0");
            l.addProperty("precio", money(precio));
        }
        if (r.has("habs") || !edit) l.addProperty("habitaciones", count(r.param("habs")));
        if (r.has("banos") || !edit) {
            Double b = number(r.param("banos"));
            l.addProperty("banos", b == null || b <= 0 ? "0" : money(b));
        }
        if (r.has("cochera") || !edit) l.addProperty("cochera", count(r.param("cochera")));
        if (r.has("jardin") || !edit) l.addProperty("jardin", r.param("jardin").trim().equals("1") ? "1" : "0");
        if (r.has("mts2") || !edit) l.addProperty("mts2", area(r.param("mts2")));
        if (r.has("mts2Const") || !edit) l.addProperty("mts2Const", area(r.param("mts2Const")));
        for (String f : new String[] {"duenio_nombre", "duenio_tel", "calle", "num_int", "num_ext", "colonia", "cp"}) {
            if (r.has(f) || !edit) l.addProperty(f, r.param(f).trim());
        }
        if (r.has("estado") || !edit) l.addProperty("id_estado", r.param("estado").trim());
        if (r.has("municipio") || !edit) l.addProperty("id_municipio", r.param("municipio").trim());
        if (r.has("latitud") || !edit) l.addProperty("lat", coordinate(r.param("latitud")));
        if (r.has("longitud") || !edit) l.addProperty("lng", coordinate(r.param("longitud")));
        if (r.has("ubicacion_exacta") || !edit) l.addProperty("ubicacion_exacta", r.param("ubicacion_exacta").trim().equals("1") ? "1" : "0");
        if (r.has("id_agente") || !edit) {
            String agent = r.param("id_agente").trim();
            l.addProperty("id_agente", agent(user, agent) != null ? agent : "");
        }

        if (s(l, "titulo").isEmpty()) return error(400, "El título de la publicación no puede estar vacío");
        if (!typeExists(s(l, "tipo_inmueble"))) return error(400, "Selecciona un tipo de inmueble");
        if (stateName(s(l, "id_estado")).isEmpty()) return error(400, "Selecciona un estado");
        if (cityName(s(l, "id_estado"), s(l, "id_municipio")).isEmpty()) return error(400, "Selecciona una ciudad");

        String id = s(l, "id_publicacion");
        link(l, r, "Uno");
        link(l, r, "Dos");
        JsonArray fotos = l.getAsJsonArray("fotos");
        int n = fotos.size();
        for (Req.Upload up : r.uploads("foto[]")) {
            if (up.data().length == 0) continue;
            String name = id + "-" + (++n) + extension(up.data());
            try {
                Files.write(uploads.resolve(name), up.data());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            fotos.add("uploads/" + name);
        }
        l.addProperty("f_edicion", LocalDateTime.now().format(STAMP));
        if (!edit) nextInmueble++;
        inmuebles.put(id, l);

        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.addProperty("message", edit ? "Propiedad actualizada correctamente" : "Propiedad publicada correctamente");
        out.addProperty("id_publicacion", id);
        return ok(out);
    }

    /**
     * Link "Uno"/"Dos": with an existing id ("idEnlaceUno") a name and URL update it and empty
     * ones delete it; without an id, a name and URL add a new link.
     */
    private void link(JsonObject l, Req r, String which) {
        String idEnlace = r.param("idEnlace" + which).trim();
        String titulo = r.param("enlace" + which).trim();
        String enlace = r.param("enlaceUrl" + which).trim();
        JsonArray enlaces = links(l);
        l.add("enlaces", enlaces);
        JsonObject found = null;
        if (!idEnlace.isEmpty()) {
            for (JsonElement e : enlaces) {
                if (s(e.getAsJsonObject(), "id_enlace").equals(idEnlace)) found = e.getAsJsonObject();
            }
        }
        boolean filled = !titulo.isEmpty() && !enlace.isEmpty();
        if (found != null) {
            if (filled) {
                found.addProperty("titulo", titulo);
                found.addProperty("enlace", enlace);
            } else {
                enlaces.remove(found);
            }
        } else if (filled) {
            JsonObject e = new JsonObject();
            e.addProperty("id_enlace", String.valueOf(nextEnlace++));
            e.addProperty("titulo", titulo);
            e.addProperty("enlace", enlace);
            enlaces.add(e);
        }
    }

    // ------------------------------------------------------------------ read access for tests

    JsonObject stored(String id) {
        JsonObject l = inmuebles.get(id);
        return l == null ? null : view(l, true);
    }

    List<JsonObject> storedAll() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : inmuebles.values()) out.add(view(l, true));
        return out;
    }

    boolean keyActive(String key) {
        return sesiones.containsKey(key);
    }

    /** The listing as the answers show it: stored fields plus the ones derived from owner, agent and place. */
    JsonObject view(JsonObject l, boolean owner) {
        JsonObject v = l.deepCopy();
        String est = s(l, "id_estado");
        v.addProperty("nombre_estado", stateName(est));
        v.addProperty("nombre_municipio", cityName(est, s(l, "id_municipio")));
        v.addProperty("latAprox", approx(s(l, "lat")));
        v.addProperty("lngAprox", approx(s(l, "lng")));
        JsonArray fotos = l.has("fotos") ? l.getAsJsonArray("fotos") : new JsonArray();
        v.add("fotos", fotos.deepCopy());
        v.addProperty("foto1", fotos.size() > 0 ? fotos.get(0).getAsString() : "");
        v.add("enlaces", links(l).deepCopy());
        String ownerId = s(l, "usuarios_id_usuario");
        JsonObject agent = agent(ownerId, s(l, "id_agente"));
        v.addProperty("agente_nom", agent == null ? "" : (s(agent, "nombre") + " " + s(agent, "apellidos")).trim());
        v.addProperty("agente_tel", agent == null ? "" : s(agent, "telefono"));
        JsonObject u = usuarios.getOrDefault(ownerId, new JsonObject());
        JsonObject a = s(u, "inmobiliaria").equals("1") ? agencias.get(ownerId) : null;
        v.addProperty("inmobiliaria", s(u, "inmobiliaria").equals("1") ? "1" : "0");
        v.addProperty("nom_inmob", s(u, "nom_inmob"));
        v.addProperty("nombre", s(u, "name"));
        v.addProperty("logo", s(u, "logo"));
        v.addProperty("perfil", s(u, "perfil"));
        v.addProperty("dominio", s(u, "dominio"));
        v.addProperty("email", a != null && !s(a, "email").isEmpty() ? s(a, "email") : s(u, "email"));
        if (a != null) {
            for (int i = 1; i <= 4; i++) v.addProperty("telefono" + i, s(a, "telefono" + i));
            if (!s(a, "micrositio").isEmpty()) v.addProperty("micrositio", s(a, "micrositio"));
        } else {
            v.addProperty("telefono1", s(u, "telefono"));
            for (int i = 2; i <= 4; i++) v.addProperty("telefono" + i, "");
        }
        if (!owner) {
            // What only the owner sees.
            for (String k : new String[] {"notas", "duenio_nombre", "duenio_tel", "recordatorio", "servicios"}) v.remove(k);
        }
        return v;
    }

    private JsonObject agencyView(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("agentes");
        String est = s(a, "id_estado");
        v.addProperty("nombre_estado", stateName(est));
        v.addProperty("municipio", cityName(est, s(a, "id_municipio")));
        return v;
    }

    // ------------------------------------------------------------------ lookups and helpers

    private Answer ownership(JsonObject l, String user) {
        if (l == null) return error(404, "La propiedad no existe");
        if (!s(l, "usuarios_id_usuario").equals(user)) return error(403, "La propiedad no pertenece a tu cuenta");
        return null;
    }

    private JsonObject agent(String agencyId, String agentId) {
        JsonObject a = agencias.get(agencyId);
        if (a == null || agentId.isEmpty() || !a.has("agentes")) return null;
        for (JsonElement e : a.getAsJsonArray("agentes")) {
            if (s(e.getAsJsonObject(), "id_usuario_agente").equals(agentId)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean typeExists(String id) {
        for (JsonElement e : tipos) {
            if (s(e.getAsJsonObject(), "idtipo_inmueble").equals(id)) return true;
        }
        return false;
    }

    private String stateName(String id) {
        JsonObject e = state(id);
        return e == null ? "" : s(e, "nombre_estado");
    }

    private String cityName(String stateId, String cityId) {
        JsonObject e = state(stateId);
        if (e == null) return "";
        for (JsonElement c : e.getAsJsonArray("ciudades")) {
            if (s(c.getAsJsonObject(), "id_municipio").equals(cityId)) return s(c.getAsJsonObject(), "nombre");
        }
        return "";
    }

    private JsonObject state(String id) {
        for (JsonElement e : estados) {
            if (s(e.getAsJsonObject(), "id_estado").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray links(JsonObject l) {
        return l.has("enlaces") && l.get("enlaces").isJsonArray() ? l.getAsJsonArray("enlaces") : new JsonArray();
    }

    private static JsonObject session(String user, String os, String token) {
        JsonObject s = new JsonObject();
        s.addProperty("usuario", user);
        s.addProperty("os", os);
        s.addProperty("deviceToken", token);
        return s;
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /** yyyy-MM-dd or yyyyMMdd, else null. */
    private static LocalDate parseDay(String t) {
        for (DateTimeFormatter f : new DateTimeFormatter[] {DAY, COMPACT_DAY}) {
            try {
                return LocalDate.parse(t, f);
            } catch (DateTimeParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** The position rounded to about 100 m, which is what the maps of lists show. */
    private static String approx(String coordinate) {
        return String.format(Locale.ROOT, "%.3f", toDouble(coordinate));
    }

    private static String coordinate(String v) {
        Double d = null;
        try {
            d = Double.parseDouble(v.trim());
        } catch (NumberFormatException ignored) {
            // stays 0
        }
        return d == null ? "0" : String.valueOf(d);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String area(String v) {
        Double d = number(v);
        return money(d == null ? 0 : d);
    }

    private static String count(String v) {
        Double d = number(v);
        return d == null ? "0" : String.valueOf(d.intValue());
    }

    private static String extension(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return ".png";
        return ".jpg";
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    static Answer message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("message", text);
        return ok(o);
    }

    static Answer error(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("message", text);
        return new Answer(status, o);
    }
}

/*
 * Holds compile-time string constants for endpoints, contact details, a messaging topic and log
 * tags, with most page links built by appending a path to URL.
 */
package mx.selrilio.njambre;

public class AppConfig {

    public static final String API = "https://listings-portal.example/api/";

    public static final String URL = "https://listings-portal.example";

    public static final String INNMOAPP_URL = "https://share-app.example/";

    public static final String MAIL_CONTACT = "contact@listings-portal.example";

    public static final String MOBILE_CONTACT = "(555) 0100123";

    public static final String FIREBASE_GENERAL_TOPIC = "general";

    /**
     * URL plus a trailing slash, so paths appended here need no leading slash.
     */
    public static final String GAL_SOURCE = URL + "/";

    /**
     * These concatenations are constant expressions, so classes that read them must be recompiled
     * after URL changes.
     */
    public static final String URL_LOGIN = URL + "/login.html";
    public static final String URL_SIGNUP = URL + "/registro.html";
    public static final String URL_HIPOTECA = URL + "/hipoteca";
    public static final String URL_CLIENTS = URL + "/clientes.html";
    public static final String URL_VAL_INMUE = URL + "/cotizador.html";
    public static final String URL_PARTNERSHIPS = URL + "/directorio.html";
    public static final String URL_TUTORIAL = URL + "/tutorial.html";
    public static final String URL_PRIVACY = URL + "/privacidad.html";
    public static final String URL_TERMS = URL + "/terminosycondiciones.html";
    /**
     * Absolute link, not built from URL; the phone number travels as a query parameter.
     */
    public static final String URL_WHATSAPP = "https://api.whatsapp.com/send?phone=525550100123";
    /**
     * Both share prefixes end where a value is appended: URL_SHARE_SIN as a path segment,
     * URL_SHARE as parameter p.
     */
    public static final String URL_SHARE_SIN = "https://share-app.example/p/";
    public static final String URL_SHARE = URL + "/index.html?p=";
    public static final String URL_PROFILE_2 = URL + "/perfil.html?pag=2";


    public static final String TAG_DEB = "CATINMO_DEB";
    /**
     * Begins with TAG_DEB's value.
     */
    public static final String TAG_LOG_ERR = "CATINMO_DEB_IMG";
}

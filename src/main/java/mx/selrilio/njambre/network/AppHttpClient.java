package mx.selrilio.njambre.network;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The HTTP client every screen and repository creates for its requests. A new instance is made
 * per request, so headers added by one caller (e.g. "Authorization") never reach another.
 * get, post, delete and addHeader are AsyncHttpClient's own; callbacks run on the thread that
 * made the request, which must have a Looper (the main thread in this app).
 */
public class AppHttpClient extends AsyncHttpClient {

    public AppHttpClient() {
        super();
    }
}

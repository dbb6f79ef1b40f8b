/*
 * Main screen: a bottom bar of three buttons swaps the home, favourites and about fragments into
 * one container. On start it opens a deep link, if one arrived, either as a listing screen or in a
 * Custom Tab. For a logged-in user it refreshes the stored messaging token. It also shows any
 * notification title and body carried in the launch extras as a dialog.
 */
package mx.selrilio.njambre.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.fragments.About;
import mx.selrilio.njambre.fragments.Favs;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created on first use in setFragment and then reused, so each tab keeps a single instance.
     */
    Fragment home, about, favs;
    LinearLayout[] linButtons;
    ImageView[] icoButtons;
    TextView[] txtButtons;
    /**
     * All three button arrays are sized by this, but initWidgets fills indices 0 to 2 by hand, so
     * changing it needs matching views.
     */
    static final int buttonsCount = 3;
    SharedPreferences settUser;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Set context
        context = this;

        // App preferences
        settUser = getSharedPreferences("C4tInm081L_USR", MODE_PRIVATE);

        // The deep link is handled before the widgets are set up, and the listing screen opens on
        // top of Home.
        Uri data = getIntent().getData();
        if(data != null) {
            try {
                launchPropIntent(data);
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }

        initWidgets();
        updateFirebaseToken();

        // Verify if have notification data
        try {
            verifyNotiData();
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View view) {
        // Finds the index of the clicked button, highlights that button in amarillo and bold,
        // resets the others to white and normal, and then shows the matching fragment. For
        // example, tapping linButtons[1] gives index 1, which shows favourites.
        for(int i=0; i<buttonsCount; i++) {
            if(view == linButtons[i]) {
                for(int j=0; j<buttonsCount; j++) {
                    if(j==i) {
                        txtButtons[j].setTextColor(getResources().getColor(R.color.amarillo));
                        txtButtons[j].setTypeface(null, Typeface.BOLD);
                        icoButtons[j].setColorFilter(getResources().getColor(R.color.amarillo));
                    } else {
                        txtButtons[j].setTextColor(getResources().getColor(android.R.color.white));
                        txtButtons[j].setTypeface(null, Typeface.NORMAL);
                        icoButtons[j].setColorFilter(getResources().getColor(android.R.color.white));
                    }
                }

                setFragment(i);
                return;
            }
        }
    }

    private void launchPropIntent(Uri data) throws JSONException {
        String dataStr = data.toString();
        if(dataStr.contains("listings.example")) {
            if (dataStr.contains("index.html?p=")) {
                int posId = dataStr.indexOf("index.html?p=");
                // 13 is the length of "index.html?p=", so everything after it becomes the id. For
                // a link ending in "index.html?p=123" the id is "123", and trailing parameters
                // such as "&x=1" would stay attached.
                String idProp = dataStr.substring(posId + 13);
                Intent intenPropiedad = new Intent(context, Prop.class);
                // Prop gets a JSON string whose only field is id_publicacion.
                JSONObject propiedad = new JSONObject().put("id_publicacion", idProp);
                intenPropiedad.putExtra("Prop", propiedad.toString());
                startActivity(intenPropiedad);
            } else {
                // Other links on the listings domain open in a Custom Tab; links to any other host
                // are ignored.
                openCustomTab(dataStr);
            }
        }
    }

    private void setFragment(int idFragment) {
        Fragment fragment = null;
        switch(idFragment) {
            case 0:
                if(home == null)
                    home = new mx.selrilio.njambre.fragments.Home();
                fragment = home;
                break;
            case 1:
                if(favs == null)
                    favs = new Favs();
                fragment = favs;
                break;
            case 2:
                if(about == null)
                    about = new About();
                fragment = about;
                break;
            default:
                break;
        }

        // An index outside 0 to 2 leaves fragment null here.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_home, fragment).commit();
    }

    /**
     * Wires the three bottom buttons and shows the home tab first. The whole-document WebView
     * switch at the top applies to the whole process and only takes effect before any WebView
     * exists. DiapoWeb needs it to capture parts of a page that lie outside the screen.
     */
    private void initWidgets() {
        // Enable the Drawing-Whole-Document option
        WebView.enableSlowWholeDocumentDraw();

        linButtons = new LinearLayout[buttonsCount];
        linButtons[0] = findViewById(R.id.linear_button_0);
        linButtons[1] = findViewById(R.id.linear_button_1);
        linButtons[2] = findViewById(R.id.linear_button_2);
        linButtons[0].setOnClickListener(this);
        linButtons[1].setOnClickListener(this);
        linButtons[2].setOnClickListener(this);

        icoButtons = new ImageView[buttonsCount];
        icoButtons[0] = findViewById(R.id.ico_button_0);
        icoButtons[1] = findViewById(R.id.ico_button_1);
        icoButtons[2] = findViewById(R.id.ico_button_2);

        txtButtons = new TextView[buttonsCount];
        txtButtons[0] = findViewById(R.id.text_button_0);
        txtButtons[1] = findViewById(R.id.text_button_1);
        txtButtons[2] = findViewById(R.id.text_button_2);

        // Initial fragment
        setFragment(0);
    }

    private void openCustomTab(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Context.getColor exists from API 23; older devices use the Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(getColor(R.color.colorPrimary));
        } else {
            builder.setToolbarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        // Animation
        builder.setStartAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        // Finally
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Compares the current firebase token with the locally stored one and
     * saves it when it changed, subscribing to the general topic when no
     * token was stored before
     */
    private void updateFirebaseToken() {
        // Only execute if user is logged
        if(settUser.getBoolean("userLogged", false)) {
            // The token arrives asynchronously, so the comparison below runs later on the listener
            // rather than during onCreate. On failure the stored token is left unchanged.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        // Inside the listener, this is the anonymous listener, not the activity.
                        AppLog.error(this, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    String serverToken = task.getResult();
                    String localToken = settUser.getString("firebase_device_token", "");
                    // For example, an empty stored token and a new "abc" subscribe to "general"
                    // and save "abc". A later change from "abc" only saves the new value, so the
                    // subscription happens only while nothing is stored.
                    if(!localToken.equals(serverToken)) {
                        // No token stored yet
                        if(localToken.equals("")) {
                            // Subscribe this user to the general topic
                            FirebaseMessaging.getInstance().subscribeToTopic("general");
                        }

                        // Update the device token
                        settUser.edit().putString("firebase_device_token", serverToken).apply();
                    }
                }
            });
        }
    }

    /**
     * Extras carrying google.message_id are first copied as strings into a JSON object stored
     * under "FireBaseNotification". The second block therefore handles those intents and intents
     * that already carry that extra the same way. A missing title or body throws JSONException,
     * which onCreate logs.
     */
    private void verifyNotiData() throws JSONException {
        JSONObject dataNoti = new JSONObject();
        if (getIntent().getExtras() != null && getIntent().hasExtra("google.message_id")) {
            for (String key : getIntent().getExtras().keySet()) {
                try {
                    dataNoti.put(key, getIntent().getExtras().get(key).toString());
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }
            getIntent().putExtra("FireBaseNotification", dataNoti.toString());
        }

        if (getIntent().getExtras() != null && getIntent().hasExtra("FireBaseNotification")) {
            JSONObject notiData = new JSONObject(getIntent().getStringExtra("FireBaseNotification"));

            new AlertDialog.Builder(this)
                    .setTitle(notiData.getString("title"))
                    .setMessage(notiData.getString("body"))
                    .setNeutralButton("OK", null)
                    .show();
        }
    }

}

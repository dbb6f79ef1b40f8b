/*
 * Loads a server-rendered slide page for the listing id in the "idP" extra into a WebView and
 * keeps a non-cancelable progress dialog up until the page finishes or fails. The share menu item
 * then draws the whole WebView into a bitmap, saves it through ImageHelper into the app's internal
 * storage and hands its URI to a share chooser. Below Android 13 the share first needs the
 * write-storage permission. When it is missing, the permission is requested with code 10 and
 * onRequestPermissionsResult starts the share once the user answers.
 */
package mx.selrilio.njambre.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mukesh.permissions.AppPermissions;

import java.io.File;
import java.io.IOException;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.util.ImageHelper;

public class DiapoWeb extends AppCompatActivity {


    /**
     * Checked before every share below Android 13, which denies it always (the capture goes to
     * the app's own files anyway). The request code 10 used with it is the one
     * onRequestPermissionsResult answers to.
     */
    private final static String[] ALL_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Loaded in initWidgets and drawn by createBitmap, so every share captures whatever page this
     * view currently shows.
     */
    private WebView webDiapo;
    /**
     * Created in initWidgets and closed only through captureReady.
     */
    private ProgressDialog dialog;
    /**
     * Read by initWidgets for the login flag and user id, so onCreate must assign it before
     * calling initWidgets.
     */
    SharedPreferences settUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diapoweb);

        // Same preferences file that Home reads for "userLogged", so both screens agree on whether
        // a user is logged in.
        settUser = getSharedPreferences("C4tInm081L_USR", MODE_PRIVATE);

        initWidgets();
        setActionBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 10, the one sent from onOptionsItemSelected, leads to a share; other request
        // codes are ignored.
        if(requestCode==10) {
            // A single denial cancels the share. An empty result array skips the loop and falls
            // through to share().
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Log.d("PermissionResult=>", "Denied");
                    return;
                }
            }
            // Resumes the share that the permission request interrupted; a failure while saving
            // shows a toast and is logged.
            try {
                share();
            } catch (IOException e) {
                Toast.makeText(this, "Lo sentimos no fue posible share la imagen.", Toast.LENGTH_SHORT).show();
                AppLog.error(this, e.getMessage(), e);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diapo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_compartir:
                AppPermissions appPermissions = new AppPermissions(this);
                // From API 33 on the check is skipped and sharing starts at once; below it, a
                // missing grant defers the share to onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !appPermissions.hasPermission(ALL_PERMISSIONS)) {
                    appPermissions.requestPermission(ALL_PERMISSIONS, 10);
                } else {
                    try {
                        share();
                    } catch (IOException e) {
                        Toast.makeText(this, "Lo sentimos no fue posible share la imagen.", Toast.LENGTH_SHORT).show();
                        AppLog.error(this, e.getMessage(), e);
                    }
                }
                // The item counts as handled even when the share waits for the permission answer.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
        getSupportActionBar().setTitle("Compartir como imagen PNG");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWidgets() {
        String url = "https://listings.example/pdfapp.php?id=";
        String idP = getIntent().getStringExtra("idP");
        // The listing id goes in as a query value. A user id from preferences is added only while
        // "userLogged" is true, and it is empty when no id was stored.
        String finalUrl = url + idP;

        // Add user if available
        if(settUser.getBoolean("userLogged", false))
            finalUrl += "&idu="+settUser.getString("id", "");

        webDiapo = findViewById(R.id.web_diapo);
        webDiapo.setVerticalScrollBarEnabled(false);
        webDiapo.setHorizontalScrollBarEnabled(false);
        webDiapo.getSettings().setJavaScriptEnabled(true);
        webDiapo.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webDiapo, url);
                // Finishing and failing both pass true, so the dialog closes and the activity
                // stays open either way.
                captureReady(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                captureReady(true);
            }

        });

        // show the dialog
        dialog = ProgressDialog.show(DiapoWeb.this, "",
                "Generando diapositiva, espera un momento por favor.", true);
        // Back cannot dismiss the dialog; only captureReady does.
        dialog.setCancelable(false);

        webDiapo.loadUrl(finalUrl);
    }

    /**
     * true only closes the dialog; false also shows an error toast and closes the activity.
     */
    private void captureReady(boolean isReady) {
        if(isReady) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
            Toast.makeText(this, "Ocurrio un error, por favor intenta nuevamente.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Saves the capture at quality 100 into the internal-storage file "tempShare.jpg" and then
     * shares it. Any IOException goes back to the caller, which shows a toast and logs it.
     */
    public void share() throws IOException {

        ImageHelper imageHelper = new ImageHelper(this);
        File sharedFile = imageHelper
                .saveImage(
                        imageHelper.getInternalStorageFile("tempShare.jpg"),
                        createBitmap(),
                        100
                );

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageHelper.getInternalStorageFileUri(sharedFile));
        // The generic image type lets every app that accepts images appear in the chooser.
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Compartir imagen en: "));
    }

    /**
     * Measuring with UNSPECIFIED gives the full content height instead of the visible height. The
     * bitmap takes the current width and that height, so a 1080-wide page measuring 5000 tall
     * needs 1080 × 5000 × 4 = 21,600,000 bytes in ARGB_8888. Drawing parts outside the screen
     * depends on the whole-document drawing switch that Home.initWidgets turns on.
     */
    public Bitmap createBitmap() {
        webDiapo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Lays the view out again at its current on-screen size, so the visible layout does not
        // change.
        webDiapo.layout(0, 0, webDiapo.getWidth(), webDiapo.getHeight());
        webDiapo.setDrawingCacheEnabled(true);
        webDiapo.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(webDiapo.getWidth(), webDiapo.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The white fill keeps transparent areas of the page from coming out transparent in the
        // saved image.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
        webDiapo.draw(canvas);
        return bitmap;
    }

}

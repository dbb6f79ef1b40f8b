/*
 * Shows a swipeable image gallery. The images come as a JSON array string in the "Data" extra and
 * are handed to GalleryAdapter along with the "Id" and "Titulo" extras. Dot indicators are
 * attached only for more than one image, and the pager opens at the "Posicion" extra.
 */
package mx.selrilio.njambre.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.adapters.GalleryAdapter;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;

public class Gallery extends AppCompatActivity {


    JSONArray arrImgs;
    ViewPager pagerGal;
    CircleIndicator indicatorGal;
    ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; the overlay lets the pager draw beneath
        // the action bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_gallery);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(getIntent().getStringExtra("Titulo"));

        /**Habilitamos el boton "Up"**/
        mActionBar.setDisplayHomeAsUpEnabled(true);

        pagerGal = findViewById(R.id.pager_galeria);
        try {
            // If parsing fails or the extra is missing, the catch below logs it and the pager is
            // left without an adapter.
            arrImgs = new JSONArray(getIntent().getStringExtra("Data"));
            pagerGal.setAdapter(new GalleryAdapter(
                    getSupportFragmentManager(),
                    arrImgs,
                    getIntent().getStringExtra("Id"),
                    getIntent().getStringExtra("Titulo")
            ));

            // A single image gets no indicator, so no lone dot is shown.
            if(arrImgs.length()>1) {
                indicatorGal = findViewById(R.id.indicator_galeria);
                indicatorGal.setViewPager(pagerGal);
            }
        } catch (NullPointerException | JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }

        // Runs even when parsing failed; without the extra it starts at the first page.
        pagerGal.setCurrentItem(getIntent().getIntExtra("Posicion", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

package mx.selrilio.njambre.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mx.selrilio.njambre.fragments.PageGallery;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One PageGallery per image path of the listing. Each page gets "Data" (the image path), "Titulo"
 * and "Id" (the listing's title and id, used when the page is shared). Only the page on screen
 * is resumed and shows its menu.
 */
public class GalleryAdapter extends FragmentStatePagerAdapter {

    private final JSONArray images;
    private final String id;
    private final String titulo;

    public GalleryAdapter(FragmentManager fm, JSONArray images, String id, String titulo) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = images;
        this.id = id;
        this.titulo = titulo;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        try {
            args.putString("Data", images.getString(position));
        } catch (JSONException e) {
            // The page then shows no image.
            AppLog.error(this, e.getMessage(), e);
        }
        args.putString("Titulo", titulo);
        args.putString("Id", id);

        PageGallery page = PageGallery.newInstance();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return images.length();
    }
}

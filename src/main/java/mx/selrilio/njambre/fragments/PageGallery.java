/*
 * Displays one remote image, named by the "Data" argument, and lets the user share it from the
 * options menu. The Glide listener stores the decoded bitmap in mBitmap, and the share action does
 * nothing until that field is set. Before Android 13, sharing first needs the storage write
 * permission. When that permission is missing, the fragment requests it, and
 * onRequestPermissionsResult shares only if no result is denied. shareImage writes the bitmap to a
 * file through ImageHelper and opens a chooser for an ACTION_SEND intent whose text is built from
 * the "Titulo" and "Id" arguments.
 */
package mx.selrilio.njambre.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mukesh.permissions.AppPermissions;

import java.io.File;
import java.io.IOException;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.util.GlideApp;
import mx.selrilio.njambre.util.ImageHelper;

public class PageGallery extends Fragment {

    /**
     * Root view kept from onViewCreated; it supplies the context for Glide and the Activity used
     * for the permission check.
     */
    View mView;
    /**
     * Stays null until Glide delivers the image; the share action checks it before doing anything.
     */
    Bitmap mBitmap;
    ImageView img;

    private static final String[] ALL_PERMISSIONS =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the share item
        // would not appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_page_gallery, container, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        mView = root;

        img = root.findViewById(R.id.img_page_galeria);

        try {

            // A missing "Data" key yields an empty string, and then no load is started.
            final String img_url = getArguments().getString("Data", "");

            if (!img_url.equals("") && img_url != null) {

                // Spaces in the path are encoded so the URL stays valid, for example "casa 1.jpg"
                // becomes "casa%201.jpg"; the view stays white while the image loads.
                GlideApp.with(mView.getContext())
                        .asBitmap()
                        .load("https://listings.example/" + img_url.replace(" ", "%20"))
                        .fitCenter()
                        .placeholder(android.R.color.white)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure itself; mBitmap
                                // stays null, so sharing remains inactive.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The bitmap is kept for shareImage; returning false still lets
                                // Glide place it into img.
                                mBitmap = resource;
                                return false;
                            }
                        })
                        .into(img);
            }
        } catch (IllegalArgumentException e) {
            // Glide throws IllegalArgumentException for loads it cannot start, such as a load for
            // a destroyed activity; here it is only logged.
            AppLog.error(this, e.getMessage(), e);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_gallery, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any other item, or a share tap before the image has loaded, falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_share && mBitmap!=null) {

            // The cast requires the view's context to be an Activity.
            AppPermissions appPermissions = new AppPermissions((Activity) mView.getContext());

            // Android 13 and later always deny it, and the image goes to the app's own files.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !appPermissions.hasPermission(ALL_PERMISSIONS)) {
                // Request code 10 must match the check in onRequestPermissionsResult; asked by the
                // fragment, so that the result comes back to it.
                requestPermissions(ALL_PERMISSIONS, 10);
            } else {

                try {
                    shareImage();
                } catch (IOException e) {
                    Toast.makeText(getContext(), "Lo sentimos no fue posible share la imagen.", Toast.LENGTH_SHORT).show();
                    AppLog.error(this, e.getMessage(), e);
                }

            }

        }

        // The superclass result is returned even when the share action was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 10 is the code used by requestPermissions in onOptionsItemSelected.
        if (requestCode == 10) {

            // A single denied entry aborts the share; an empty grantResults array skips the loop
            // and goes on to share.
            for (int result : grantResults) {

                if (result == PackageManager.PERMISSION_DENIED) {

                    Log.d("PermissionResult=>", "Denied");

                    return;
                }

            }

            try {
                shareImage();
            } catch (IOException e) {
                Toast.makeText(getContext(), "Lo sentimos no fue posible share la imagen.", Toast.LENGTH_SHORT).show();
                AppLog.error(this, e.getMessage(), e);
            }

        }

    }

    /**
     * Callers reach this method only after confirming that mBitmap is non-null, because it is
     * written out directly.
     */
    private void shareImage() throws IOException {

        ImageHelper imageHelper = new ImageHelper(getContext());
        // The same file name is used for every share.
        String filename = "tempShare.jpg";

        File imageFile = imageHelper.getInternalStorageFile(filename);
        imageFile = imageHelper.saveImage(imageFile, mBitmap, 80);

        // Missing "Titulo" or "Id" arguments become empty strings in the text.
        String texto = "Inmoapp / " + getArguments().getString("Titulo", "") + " / " + "https://listings.example/index.html?p=" + getArguments().getString("Id", "");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, texto);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageHelper.getInternalStorageFileUri(imageFile));
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Compartir imagen en: "));

    }

    public static PageGallery newInstance() {
        return new PageGallery();
    }
}

/*
 * Stand-in for esafirm android-image-picker (not served here). The pick is handed to the system:
 * start() sends ACTION_GET_CONTENT for image/* (several when multi()) from the fragment, and
 * getImages() turns the result into Images with file paths: file: URIs give their path, content:
 * URIs are copied into a file under the cache dir. At most limit() images are kept. The folder
 * mode, toolbar titles, arrow colour, camera and theme settings belong to the library's own
 * screen and are kept without effect here.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /** The request code start() uses. */
    public static final int RC_IMAGE_PICKER = 553;

    /** Context and limit of the last start(), used by getImages(). */
    private static Context lastContext;
    private static int lastLimit = Integer.MAX_VALUE;

    private final Fragment fragment;
    private ReturnMode returnMode = ReturnMode.NONE;
    private boolean folderMode;
    private String folderTitle;
    private String imageTitle;
    private int arrowColor;
    private boolean multi;
    private int limit = Integer.MAX_VALUE;
    private boolean showCamera;
    private int theme;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        this.returnMode = returnMode;
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        this.folderTitle = title;
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        this.imageTitle = title;
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        this.arrowColor = color;
        return this;
    }

    public ImagePicker multi() {
        this.multi = true;
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker theme(int theme) {
        this.theme = theme;
        return this;
    }

    public void start() {
        lastContext = fragment.requireContext().getApplicationContext();
        lastLimit = multi ? limit : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            if (images.size() >= lastLimit) {
                break;
            }
            String path = toPath(uri, images.size());
            if (path != null) {
                images.add(new Image(path));
            }
        }
        return images;
    }

    /** A file path for the picked URI; null when it can't be read. */
    private static String toPath(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(lastContext.getCacheDir(), "imagepicker");
        dir.mkdirs();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = lastContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}

package mx.selrilio.njambre.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images to be shared into the app's private files, under files/images/, and hands them
 * out as content:// Uris of the app's FileProvider, whose authority is
 * "mx.selrilio.njambre.fileprovider" and whose paths file exposes that folder.
 */
public class ImageHelper {

    public static final String AUTHORITY = "mx.selrilio.njambre.fileprovider";

    private static final String IMAGES_DIR = "images";

    private final Context context;

    public ImageHelper(Context context) {
        this.context = context;
    }

    /**
     * The folder is created if needed; the file itself is written by saveImage.
     */
    public File getInternalStorageFile(String name) {
        File dir = new File(context.getFilesDir(), IMAGES_DIR);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Writes the bitmap as JPEG at the given quality (0-100), replacing any earlier content.
     */
    public File saveImage(File file, Bitmap bitmap, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("No se pudo guardar la imagen " + file.getName());
            }
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    public Uri getInternalStorageFileUri(File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}

package mx.selrilio.njambre.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Re-encodes picked photos before upload: decode, rotate, scale down, compress and store. Each
 * step returns null when its input is null, so a photo that cannot be read ends as a null file.
 */
public class ImagesUtils {

    private ImagesUtils() {
    }

    public static Bitmap fileToBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Shrinks the bitmap so that its longer side is at most maxImageSize, keeping its
     * proportions. A bitmap that already fits is returned as is.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        if (realImage == null) {
            return null;
        }
        float ratio = Math.min(maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        if (ratio >= 1) {
            return realImage;
        }
        int width = Math.max(1, Math.round(ratio * realImage.getWidth()));
        int height = Math.max(1, Math.round(ratio * realImage.getHeight()));
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    /**
     * Turns the bitmap clockwise by the given degrees (the caller reads them from the EXIF
     * orientation).
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The encoded bytes of the bitmap in the given format and quality.
     */
    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * Writes the bytes to "name" plus the format's extension in the temporary folder (the app's
     * cache folder on Android), e.g. "upload0.jpg". Returns null when there is nothing to write
     * or the write fails.
     */
    public static File storeImage(byte[] imageData, Bitmap.CompressFormat format, String name) {
        if (imageData == null) {
            return null;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), name + extension(format));
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(imageData);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AppLog.error(ImagesUtils.class, e.getMessage(), e);
            return null;
        }
        return file;
    }

    private static String extension(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        } else if (format == Bitmap.CompressFormat.JPEG) {
            return ".jpg";
        }
        return ".webp";
    }
}

/*
 * Creates a MediaStore image entry for the named album under the Pictures directory, then streams
 * the source file into it through the content resolver. The result is true only when the whole
 * copy finished, and a failed copy removes the entry it had created.
 */
package app.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Copies an image file into the gallery, in an album of its own. */
public final class GallerySaver {

    private GallerySaver() {
    }

    /** Returns false when the image could not be written. */
    public static boolean saveImage(Context context, String path, String album, String fileName, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri means no entry was created, so there is nothing to remove.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(new File(path).toPath(), out);
            return true;
        } catch (IOException e) {
            // A missing or unreadable source file throws an IOException such as
            // NoSuchFileException, so it ends here too and the empty entry is deleted again.
            resolver.delete(uri, null, null);
            return false;
        }
    }
}

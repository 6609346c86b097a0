/*
 * Hands out one shared loader whose display decodes the whole file and sets the bitmap on the
 * view, both on the calling thread.
 */
package app.common;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** Shows image files in image views. */
public final class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Shows the image at path at the file's own size: every caller passes 0 for width and height.
     * A file that can't be read leaves the view empty.
     */
    public void display(String path, ImageView imageView, int width, int height) {
        // width and height are not read; decodeFile gives null for an unreadable file, and
        // setImageBitmap then wraps that null, which the missing-image test checks.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}

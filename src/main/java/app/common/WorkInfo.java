/*
 * Holds one row of the works table as an immutable value: the constructor takes the columns in
 * table order and each getter returns its field unchanged.
 */
package app.common;

/** A saved work: its picture, its layers and data files, and the sketch it was drawn on. */
public class WorkInfo {

    private final int imageId;
    /**
     * Id of the sketch that a new work starts from; the tests store the image id plus 100 here and
     * expect it back as the sId extra.
     */
    private final int sketchId;
    private final String imagePath;
    private final String layerPath;
    private final String dataPath;
    private final String extraPath;

    public WorkInfo(int imageId, int sketchId, String imagePath, String layerPath, String dataPath, String extraPath) {
        this.imageId = imageId;
        this.sketchId = sketchId;
        this.imagePath = imagePath;
        this.layerPath = layerPath;
        this.dataPath = dataPath;
        this.extraPath = extraPath;
    }

    public int getImageId() {
        return imageId;
    }

    public int getSketchId() {
        return sketchId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLayerPath() {
        return layerPath;
    }

    public String getDataPath() {
        return dataPath;
    }

    /** May be null. */
    public String getExtraPath() {
        return extraPath;
    }
}

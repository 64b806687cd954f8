/*
 * Holds two boxed Floats so each axis can be null. The fields are final, so one instance can be
 * shared between children.
 */
package pw.lach.cristalix.modloader.util.dimensions;

/**
 * A child's size as proportions of its layout's size; a null proportion keeps the full size on
 * that axis.
 */
public class RelativeDimensions {
    public final Float proportionX;
    public final Float proportionY;

    public RelativeDimensions(Float proportionX, Float proportionY) {
        this.proportionX = proportionX;
        this.proportionY = proportionY;
    }
}

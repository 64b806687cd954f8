/*
 * An abstract text input that lets screens write, read and cap text without knowing how it is
 * drawn; TextFieldVanilla implements it.
 */
package pw.lach.cristalix.modloader.gui.core;

public abstract class TextField extends Widget {

    protected TextField(int width, int height) {
        super(width, height);
    }

    /**
     * Inserts text as if it were typed.
     */
    public abstract void writeText(String text);

    public abstract String getText();

    public abstract void setMaxLength(int maxLength);
}

/*
 * Base for clickable widgets: it only stores the handler that a subclass calls when it takes a
 * click, as ButtonVanilla does.
 */
package pw.lach.cristalix.modloader.gui.core;

public abstract class Button extends Widget {

    public interface ButtonHandler {
        void buttonClicked(Button button);
    }

    protected final ButtonHandler handler;

    protected Button(int width, int height, ButtonHandler handler) {
        super(width, height);
        this.handler = handler;
    }
}

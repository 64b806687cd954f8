/*
 * Adapts the game's GuiTextField to TextField: setPosition moves it, and drawing, clicks and keys
 * pass through to it. The filter applies in two places. writeText drops refused characters from
 * inserted strings, and keyTyped stops refused printable keys before the field sees them.
 */
package pw.lach.cristalix.modloader.gui.vanilla;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.ChatAllowedCharacters;

import pw.lach.cristalix.modloader.gui.core.TextField;

/**
 * A text field over the game's own; a click focuses it, and it takes typed keys while focused.
 * Printable characters that the filter refuses are not written.
 */
public class TextFieldVanilla extends TextField {
    private final GuiTextField field;
    private final Predicate<Character> filter;

    public TextFieldVanilla(int width, int height, Predicate<Character> filter) {
        super(width, height);
        this.filter = filter;
        this.field = new GuiTextField(0, Minecraft.getMinecraft().fontRenderer, 0, 0, width, height);
    }

    /**
     * The characters the game's chat allows.
     */
    public static class VanillaFilter implements Predicate<Character> {
        @Override
        public boolean test(Character character) {
            return ChatAllowedCharacters.isAllowedCharacter(character);
        }
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        field.x = x;
        field.y = y;
    }

    @Override
    public void writeText(String text) {
        StringBuilder allowed = new StringBuilder();
        // Each character is tested on its own, so "a?b" with "?" refused writes "ab". An empty
        // result still goes to the field.
        for (char c : text.toCharArray()) {
            if (filter.test(c)) allowed.append(c);
        }
        field.writeText(allowed.toString());
    }

    @Override
    public String getText() {
        return field.getText();
    }

    @Override
    public void setMaxLength(int maxLength) {
        field.setMaxStringLength(maxLength);
    }

    @Override
    public void draw(int mouseX, int mouseY) {
        field.drawTextBox();
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Returns the game field's own answer; the field sets its focus from whether the click hit
        // it.
        return field.mouseClicked(mouseX, mouseY, mouseButton);
    }

    /**
     * Control keys (Backspace, arrows) have no printable character and always reach the field.
     */
    @Override
    public boolean keyTyped(char typedChar, int keyCode) {
        // Example: Backspace arrives with typedChar 8 and keyCode 14 and skips the filter. A
        // refused printable key returns false, so Container tries the next widget and BasicScreen
        // may pass it to unhandledKeyTyped.
        if (typedChar >= ' ' && typedChar != 127 && !filter.test(typedChar)) return false;
        // The game's field returns false while unfocused, so an unfocused field lets the key go on
        // to other widgets.
        return field.textboxKeyTyped(typedChar, keyCode);
    }
}

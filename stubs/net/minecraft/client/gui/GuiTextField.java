package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;

/**
 * Stand-in for the game's text field (the host program, not rebuilt): typing at the end of the
 * text, Backspace, Delete, a length limit and focus by click.
 */
public class GuiTextField extends Gui {
    public int x;
    public int y;
    private int width;
    private int height;
    private final FontRenderer fontRenderer;
    private String text = "";
    private int maxStringLength = 32;
    private boolean isFocused;

    public GuiTextField(int componentId, FontRenderer fontrendererObj, int x, int y, int par5Width, int par6Height) {
        this.fontRenderer = fontrendererObj;
        this.x = x;
        this.y = y;
        this.width = par5Width;
        this.height = par6Height;
    }

    public void setText(String textIn) {
        text = textIn.length() > maxStringLength ? textIn.substring(0, maxStringLength) : textIn;
    }

    public String getText() {
        return text;
    }

    /**
     * Adds the characters that chat allows, up to the length limit.
     */
    public void writeText(String textToWrite) {
        setText(text + ChatAllowedCharacters.filterAllowedCharacters(textToWrite));
    }

    public void setMaxStringLength(int length) {
        maxStringLength = length;
        setText(text);
    }

    /**
     * @return true when the key was taken
     */
    public boolean textboxKeyTyped(char typedChar, int keyCode) {
        if (!isFocused) return false;
        if (keyCode == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        // Delete takes the character after the cursor, which here always stands at the end.
        if (keyCode == 211) return true;
        if (!ChatAllowedCharacters.isAllowedCharacter(typedChar)) return false;
        writeText(Character.toString(typedChar));
        return true;
    }

    /**
     * A click focuses the field when it is inside and takes the focus away otherwise.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        setFocused(inside);
        return inside && mouseButton == 0;
    }

    public void drawTextBox() {
        // The cursor shows steadily at the end and the text is not cut to the width; the game
        // blinks it, draws a border and scrolls long text.
        fontRenderer.drawStringWithShadow(text + (isFocused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }

    public void setFocused(boolean isFocusedIn) {
        isFocused = isFocusedIn;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

package pw.lach.cristalix.modloader.manager.keybind.replacements;

import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Puts the view entity's block coordinates into %curX%, %curY% and %curZ%.
 */
public class CurrentPositionReplacementProvider implements ReplacementProvider{
    @Override
    public void provide(Map<String, String> replacements) {
        if(Minecraft.getMinecraft().getRenderViewEntity() != null) {
            // The cast truncates toward zero, so 12.9 gives "12" and -3.7 gives "-3".
            replacements.put("%curX%",String.valueOf((long) Minecraft.getMinecraft().getRenderViewEntity().posX));
            replacements.put("%curY%",String.valueOf((long) Minecraft.getMinecraft().getRenderViewEntity().posY));
            replacements.put("%curZ%",String.valueOf((long) Minecraft.getMinecraft().getRenderViewEntity().posZ));
        } else {
            // With no view entity, the keys are removed so values from an earlier call on this map
            // cannot linger.
            replacements.remove("%curX%");
            replacements.remove("%curY%");
            replacements.remove("%curZ%");
        }
    }
}

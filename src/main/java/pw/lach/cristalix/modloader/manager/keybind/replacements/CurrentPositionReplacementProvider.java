/*
 * Fills the %curX%, %curY% and %curZ% placeholders with the block coordinates of the entity the
 * camera views. When there is no view entity, it removes the three keys so the shared map keeps no
 * coordinates from earlier.
 */
package pw.lach.cristalix.modloader.manager.keybind.replacements;

import java.util.Map;

import net.minecraft.client.Minecraft;

public class CurrentPositionReplacementProvider implements ReplacementProvider{
    @Override
    public void provide(Map<String, String> replacements) {
        if(Minecraft.getMinecraft().getRenderViewEntity() != null) {
            // Rounded down to the block, so 12.9 gives "12" and -3.7 gives "-4".
            replacements.put("%curX%",String.valueOf((long) Math.floor(Minecraft.getMinecraft().getRenderViewEntity().posX)));
            replacements.put("%curY%",String.valueOf((long) Math.floor(Minecraft.getMinecraft().getRenderViewEntity().posY)));
            replacements.put("%curZ%",String.valueOf((long) Math.floor(Minecraft.getMinecraft().getRenderViewEntity().posZ)));
        } else {
            replacements.remove("%curX%");
            replacements.remove("%curY%");
            replacements.remove("%curZ%");
        }
    }
}

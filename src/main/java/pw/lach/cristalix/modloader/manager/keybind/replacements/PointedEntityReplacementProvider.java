/*
 * Puts the display name of the entity under the crosshair into %pointedEntity%, and copies it into
 * %pointedPlayer% only when that entity is a player. A key that no longer applies is removed, so
 * the shared map never holds a previous target.
 */
package pw.lach.cristalix.modloader.manager.keybind.replacements;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

public class PointedEntityReplacementProvider implements ReplacementProvider{
    @Override
    public void provide(Map<String, String> replacements) {
        if(Minecraft.getMinecraft().pointedEntity != null) {
            String s = Minecraft.getMinecraft().pointedEntity.getDisplayName().getUnformattedText();
            replacements.put("%pointedEntity%", s);
            if (Minecraft.getMinecraft().pointedEntity instanceof EntityPlayer) {
                replacements.put("%pointedPlayer%", s);
            } else {
                replacements.remove("%pointedPlayer%");
            }
        } else {
            replacements.remove("%pointedEntity%");
            replacements.remove("%pointedPlayer%");
        }
    }


}

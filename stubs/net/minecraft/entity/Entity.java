package net.minecraft.entity;

import net.minecraft.util.text.TextComponentString;

/**
 * Stand-in for the game's entity (the host program, not rebuilt): a position and a name.
 */
public class Entity {
    public double posX;
    public double posY;
    public double posZ;
    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    public TextComponentString getDisplayName() {
        return new TextComponentString(name);
    }
}

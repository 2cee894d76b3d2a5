// Stand-in (stubs/) for the Paper API's Player: what the player is shown is printed, prefixed with the name.
package org.bukkit.entity;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;

public class Player extends HumanEntity {
    public Player(String name, Location location) {
        super(name, location);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        receive("[sound] " + sound);
    }

    @Override
    public void playSound(Sound sound) {
        receive("[sound] " + sound.name().asString());
    }

    @Override
    public void showTitle(Title title) {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        receive("[title] " + plain.serialize(title.title()) + " | " + plain.serialize(title.subtitle()));
    }

    /** The stand-in has no client to resend the inventory to. */
    public void updateInventory() {
    }
}

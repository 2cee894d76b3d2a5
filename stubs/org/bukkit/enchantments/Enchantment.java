// Stand-in (stubs/) for the Paper API's Enchantment: the one enchantment OneMace names.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment VANISHING_CURSE = new Enchantment("vanishing_curse");

    private final String key;

    private Enchantment(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}

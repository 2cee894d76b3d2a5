// Stand-in (stubs/) for the Paper API's World: a name only; the stand-in server has no terrain.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for Minecraft's Identifier (not the real class): only what the organizer mod calls.
package net.minecraft;

public class class_2960 {
    private final String namespace;
    private final String path;

    public class_2960(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

// Stand-in for Minecraft's TextureManager: registered textures, else the image resource of the same id.
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class class_1060 {

    private final Map<class_2960, class_1043> textures = new HashMap<>();
    private final class_3300 resources;

    class_1060(class_3300 resources) { this.resources = resources; }

    public void method_4616(class_2960 id, class_1043 texture) { textures.put(id, texture); }

    public void method_4615(class_2960 id) { textures.remove(id); }

    /** The texture of id, loaded from its resource on first use; null when there is none. */
    public class_1043 getTexture(class_2960 id) {
        return textures.computeIfAbsent(id, key -> {
            try (InputStream in = resources.method_14486(key).orElseThrow().method_14482()) {
                return new class_1043(key::toString, class_1011.method_4309(in));
            } catch (Exception e) {
                return null;
            }
        });
    }
}

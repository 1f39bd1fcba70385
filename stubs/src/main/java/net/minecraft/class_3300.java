// Stand-in for Minecraft's ResourceManager: the resource ns:path is assets/ns/path on the class path.
package net.minecraft;

import java.util.Optional;

public class class_3300 {

    public Optional<class_3298> method_14486(class_2960 id) {
        return Optional.ofNullable(ClassLoader.getSystemResource("assets/" + id.namespace() + "/" + id.path()))
                .map(class_3298::new);
    }
}

// Stand-in for Minecraft's SelectWorldScreen: a click plays the world, which leaves no screen open.
package net.minecraft;

public class class_526 extends class_437 {

    public class_526(class_437 parent) { super(class_2561.method_43470("Select World"), parent); }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        field_22787.field_1687 = new class_638();
        field_22787.method_1507(null);
        return true;
    }
}

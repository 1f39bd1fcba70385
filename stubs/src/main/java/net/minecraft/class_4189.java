// Stand-in for Minecraft's AccessibilityOptionsScreen, with no options.
package net.minecraft;

public class class_4189 extends class_437 {

    public class_4189(class_437 parent, class_315 options) { super(class_2561.method_43470("Accessibility Settings"), parent); }
}

// Stand-in for Minecraft's Screen. A screen opened from another keeps it as its parent, and closing
// goes back to it.
package net.minecraft;

public class class_437 {

    protected final class_2561 field_22785;
    private final class_437 parent;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;

    protected class_437(class_2561 title) { this(title, null); }

    protected class_437(class_2561 title, class_437 parent) {
        field_22785 = title;
        this.parent = parent;
    }

    public class_437 getParent() { return parent; }

    /** Called when the screen is shown and again on every resize. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, field_22787.field_1687 == null ? 0xFF303030 : 0xA0101010);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        String title = field_22785.string();
        int width = field_22787.field_1772.method_1727(title);
        context.method_51433(field_22787.field_1772, title, (field_22789 - width) / 2, 15, 0xFFFFFFFF, true);
    }

    public boolean method_25402(class_11909 click, boolean doubled) { return false; }

    public boolean method_25422() { return true; }

    public void method_25419() { field_22787.method_1507(parent); }
}

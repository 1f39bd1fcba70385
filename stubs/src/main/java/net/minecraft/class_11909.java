// Stand-in for Minecraft's Click: where the mouse was clicked (scaled GUI units) and with which button.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {

    /** 0 is the left button, 1 the right one. */
    public int method_74245() { return button; }
}

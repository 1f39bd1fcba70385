// Stand-in for Minecraft's DrawContext: draws for real, through Java2D, into an image.
package net.minecraft;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class class_332 {

    private final Graphics2D graphics;
    private final AffineTransform base;
    private final class_1060 textures;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    /** Draws in GUI units: scale image pixels to the unit. */
    public class_332(BufferedImage target, int scale, class_1060 textures) {
        graphics = target.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        base = AffineTransform.getScaleInstance(scale, scale);
        this.textures = textures;
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    /** The graphics with the base scale and the matrix stack applied. */
    private Graphics2D transformed() {
        Matrix3x2f m = matrices;
        AffineTransform transform = new AffineTransform(base);
        transform.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m20(), m.m21()));
        graphics.setTransform(transform);
        return graphics;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        transformed().setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A vertical gradient from colorTop at y1 to colorBottom at y2. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        transformed().setPaint(new GradientPaint(0, y1, new Color(colorTop, true), 0, y2, new Color(colorBottom, true)));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_25290(Object pipeline, class_2960 id, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        method_25302(pipeline, id, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    /**
     * Draws the region (u, v, regionWidth, regionHeight) of the texture, in units where the whole texture
     * is textureWidth x textureHeight, scaled to width x height at (x, y).
     */
    public void method_25302(Object pipeline, class_2960 id, int x, int y, float u, float v, int width, int height,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        class_1043 texture = textures.getTexture(id);
        if (texture == null) return;
        BufferedImage image = texture.image.image;
        float scaleX = (float) image.getWidth() / textureWidth;
        float scaleY = (float) image.getHeight() / textureHeight;
        transformed().drawImage(image, x, y, x + width, y + height,
                Math.round(u * scaleX), Math.round(v * scaleY),
                Math.round((u + regionWidth) * scaleX), Math.round((v + regionHeight) * scaleY), null);
    }

    /** The glyphs are 8 units high, from y down. A shadow is the text again, a unit lower right, darker. */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int argb, boolean shadow) {
        transformed().setFont(class_327.FONT);
        if (shadow) {
            graphics.setColor(new Color(argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2, true));
            graphics.drawString(text, x + 1, y + 8);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, y + 7);
    }
}

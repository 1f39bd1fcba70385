/*
 * Checks the two ZenithClient backgrounds. It registers a generated three-band texture under the
 * zenith id of the path each background loads, draws the background into a plain image, and
 * samples colours at fixed points.
 */
package dev.galvario.zenith;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

import net.minecraft.*;
import org.junit.jupiter.api.Test;

/**
 * The backgrounds drawn into a 200x400 context. The texture is replaced by three bands, red, green and
 * blue: a cover crop of a 16:9 image onto a screen this tall shows only the green middle band.
 */
class BackgroundTest {

    private static final int W = 200, H = 400;

    private static BufferedImage draw(String texture, int bandAlpha, boolean inventory) throws IOException {
        class_310 client = new class_310();
        BufferedImage bands = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
        // For i = 0, 1, 2 the shift moves 0xFF0000 right by 0, 8 and 16 bits, giving red, green
        // and blue, each with bandAlpha as its alpha byte.
        for (int i = 0; i < 3; i++) bands.setRGB(i, 0, bandAlpha << 24 | 0xFF0000 >> 8 * i);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(bands, "png", png);
        // Once registered, the band image is what the texture manager returns for this id, before
        // any resource of that path is read.
        client.method_1531().method_4616(class_2960.method_60655("zenith", texture),
                new class_1043(() -> texture, class_1011.method_4309(new ByteArrayInputStream(png.toByteArray()))));
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        image.createGraphics().fillRect(0, 0, W, H);
        // Scale 1, where the client's frames use class_1041.SCALE, so W and H are both GUI units
        // and pixels.
        class_332 context = new class_332(image, 1, client.method_1531());
        if (inventory) ZenithClient.renderInventoryBackground(context, W, H);
        else ZenithClient.renderZenithBackground(context, W, H);
        return image;
    }

    @Test
    void zenithBackgroundIsFillCroppedImageStarsOverlayAndVignette() throws IOException {
        BufferedImage image = draw("textures/background.png", 0x80, false);
        // #080810 under half-alpha green, then under 0x99 black.
        assertEquals(0x023503, ClientTest.common(image, 100, 200));
        assertEquals(0x012202, ClientTest.common(image, 40, 200), "green by the side edge, darkened by the vignette");
        assertEquals(0x011601, ClientTest.common(image, 100, 20), "and in the top band");
        // The base colour at the centre has red 2 (0x023503), so only pixels far brighter in red,
        // the stars, are counted.
        assertTrue(stars(image) > 0);
        assertTrue(stars(draw("textures/background.png", 0xFF, false)) > 0, "the stars show over an opaque image");
    }

    private static int stars(BufferedImage image) {
        int stars = 0;
        for (int x = 80; x < 120; x++) {
            for (int y = 80; y < 320; y++) if ((image.getRGB(x, y) >> 16 & 0xFF) > 20) stars++;
        }
        return stars;
    }

    @Test
    void inventoryBackgroundIsCroppedPictureUnderItsDarkening() throws IOException {
        BufferedImage image = draw("textures/inventory-pic.jpg", 0xFF, true);
        // Same colour at x = 10 as at the centre: unlike the Zenith background, whose vignette
        // darkens x = 40, this one has no darker side edge.
        assertEquals(0x007700, ClientTest.common(image, 100, 200));
        assertEquals(0x007700, ClientTest.common(image, 10, 200));
    }
}

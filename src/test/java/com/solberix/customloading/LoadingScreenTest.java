/*
 * Checks what the mod draws for the loading screen, by reading pixel colours. The first test has
 * start run KnotClient.main with a screen size and a temporary output path, then reads the PNG it
 * saved back in. The second test gets a fresh copy of LogoMask from withLogo, whose loader hands
 * it either no logo or half of the real one. It then calls the static drawCentered on a blank
 * context and checks every pixel.
 */
package com.solberix.customloading;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.fabricmc.loader.launch.knot.KnotClient;
import net.minecraft.class_332;

import org.junit.Test;

public class LoadingScreenTest {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final String LOGO = "/assets/custom_loading_client/textures/gui/loading_logo.png";

    /**
     * The test logo is 360x180: an opaque square at x 40-119, y 40-139, an area of alpha 32 at
     * x 160-239, and an opaque bar at x 300-359 that touches the right edge on every row.
     */
    @Test
    public void startDrawsTheCentredLogoInBlackOnWhite() throws Exception {
        // 400 high: the logo is 400x200 from 200,100.
        BufferedImage frame = start(800, 400);
        // White at the corner shows that the mod's drawing covers the overlay's own background
        // colour, not only the logo's area.
        assertEquals(WHITE, frame.getRGB(0, 0));
        assertEquals(BLACK, frame.getRGB(244, 144));
        // 243,200 lies just left of the scaled square. 422,200 maps back to about x 200, y 90 of
        // the logo, inside the alpha-32 area, so faint pixels are expected to stay white.
        assertEquals(WHITE, frame.getRGB(243, 200));
        assertEquals(WHITE, frame.getRGB(422, 200));
        // 599,100 is the logo's last column and first row, on the bar. 600,200 is one pixel past
        // the logo's right edge.
        assertEquals(BLACK, frame.getRGB(599, 100));
        assertEquals(WHITE, frame.getRGB(600, 200));

        // 700 high: the logo is capped at 600x300, from 100,200.
        BufferedImage tall = start(800, 700);
        // Scaled by 5/3, the logo spans x 100-699 and y 200-499. The bar's column 699 is black
        // from the first row to the last, and white one row outside either end.
        assertEquals(BLACK, tall.getRGB(699, 200));
        assertEquals(BLACK, tall.getRGB(699, 499));
        assertEquals(WHITE, tall.getRGB(699, 199));
        assertEquals(WHITE, tall.getRGB(699, 500));
        assertEquals(WHITE, tall.getRGB(700, 350));
    }

    @Test
    public void missingOrBrokenLogoDrawsABlackSquare() throws Exception {
        byte[] logo = LoadingScreenTest.class.getResourceAsStream(LOGO).readAllBytes();
        for (byte[] bytes : new byte[][] {null, Arrays.copyOf(logo, logo.length / 2)}) {
            class_332 context = new class_332(800, 400);
            // The method is found by reflection because the class comes from another loader, so a
            // direct reference would reach the normally loaded LogoMask.
            withLogo(bytes).getMethod("drawCentered", class_332.class, int.class, int.class).invoke(null, context, 800, 400);
            for (int x = 0; x < 800; x++) {
                for (int y = 0; y < 400; y++) {
                    boolean inSquare = x >= 300 && x < 500 && y >= 100 && y < 300;
                    // Pixels outside the 200x200 centred square must stay 0, because the context
                    // starts fully transparent and only drawCentered paints into it.
                    assertEquals(inSquare ? BLACK : 0, context.image.getRGB(x, y));
                }
            }
        }
    }

    private static BufferedImage start(int width, int height) throws Exception {
        File out = File.createTempFile("frame", ".png");
        // The launcher takes width, height and output path as its three arguments.
        KnotClient.main(new String[] {String.valueOf(width), String.valueOf(height), out.getPath()});
        return ImageIO.read(out);
    }

    /**
     * Loads a fresh LogoMask that reads the given bytes as its logo, or finds none when they are null.
     */
    private static Class<?> withLogo(byte[] logo) throws Exception {
        ClassLoader parent = LoadingScreenTest.class.getClassLoader();
        return new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // The prefix also catches nested classes such as LogoMask$..., so they come from
                // this loader too. Defining them again on each call keeps static state from one
                // case out of the next.
                if (!name.startsWith(LogoMask.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                // Reads from the parent, because this loader's own getResourceAsStream returns
                // logo bytes for every name.
                try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
            }

            @Override
            public InputStream getResourceAsStream(String name) {
                // Every resource name gets the logo bytes, and null means the resource is not
                // found.
                return logo == null ? null : new ByteArrayInputStream(logo);
            }
        }.loadClass(LogoMask.class.getName());
    }
}

/*
 * Loads a logo image once, scales it to a mask 180 pixels high, and turns the pixels it counts as
 * visible into horizontal spans, one per run of such pixels in a row. drawCentered then scales
 * those spans to the screen and fills each one as a black rectangle. If the resource is absent or
 * reading it throws IOException, a 1x1 mask with one span is used instead.
 */
package com.solberix.customloading;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_332;

public final class LogoMask {
    private static final String LOGO_RESOURCE = "/assets/custom_loading_client/textures/gui/loading_logo.png";
    private static final int MASK_HEIGHT = 180;
    private static final int BLACK = 0xFF000000;
    /**
     * Built once when the class is first used, so every draw reuses the same spans without reading
     * the image again.
     */
    private static final LogoMask INSTANCE = load();

    private final int width;
    private final int height;
    /**
     * Held in row order; each span covers mask pixels from startX up to but not including endX.
     */
    private final List<Run> runs;

    private LogoMask(int width, int height, List<Run> runs) {
        this.width = width;
        this.height = height;
        this.runs = runs;
    }

    public static void drawCentered(class_332 context, int screenWidth, int screenHeight) {
        // The logo gets half the screen height, capped at 300, and its width keeps the mask's
        // aspect ratio. Example: with a 360x180 mask, a 400-high screen gives 400x200.
        int drawHeight = Math.min(screenHeight / 2, 300);
        int drawWidth = drawHeight * INSTANCE.width / INSTANCE.height;
        int originX = (screenWidth - drawWidth) / 2;
        int originY = (screenHeight - drawHeight) / 2;

        for (Run run : INSTANCE.runs) {
            // The start rounds down and the end rounds up, so neighbouring spans and rows meet
            // without gaps. Example: mask width 360, drawWidth 400, endX 100 gives (40000 + 359) /
            // 360 = 112.
            int x1 = originX + run.startX * drawWidth / INSTANCE.width;
            int x2 = originX + (run.endX * drawWidth + INSTANCE.width - 1) / INSTANCE.width;
            int y1 = originY + run.y * drawHeight / INSTANCE.height;
            int y2 = originY + ((run.y + 1) * drawHeight + INSTANCE.height - 1) / INSTANCE.height;
            // The max keeps each rectangle at least one pixel wide and high when scaling down
            // would shrink it to nothing.
            context.method_25294(x1, y1, Math.max(x1 + 1, x2), Math.max(y1 + 1, y2), BLACK);
        }
    }

    private static LogoMask load() {
        // A null stream means the resource is not on the classpath.
        try (InputStream stream = LogoMask.class.getResourceAsStream(LOGO_RESOURCE)) {
            if (stream == null) {
                return fallback();
            }

            BufferedImage source = ImageIO.read(stream);
            // Keeps the source's aspect ratio at the fixed height, with at least one column.
            // Example: a 1000x500 source gives 360.
            int maskWidth = Math.max(1, source.getWidth() * MASK_HEIGHT / source.getHeight());
            BufferedImage mask = new BufferedImage(maskWidth, MASK_HEIGHT, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = mask.createGraphics();
            // Bilinear scaling leaves partly transparent pixels at edges; the alpha threshold in
            // buildRuns decides which of them count.
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(source, 0, 0, maskWidth, MASK_HEIGHT, null);
            graphics.dispose();
            return new LogoMask(maskWidth, MASK_HEIGHT, buildRuns(mask));
        } catch (IOException exception) {
            return fallback();
        }
    }

    // Collects horizontal spans of pixels whose alpha is above the threshold, one entry per span.
    private static List<Run> buildRuns(BufferedImage image) {
        List<Run> runs = new ArrayList<>();
        for (int y = 0; y < image.getHeight(); y++) {
            // -1 marks that no span is open in this row.
            int startX = -1;
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                // Alpha is the top byte; only values above 32 out of 255 count as visible.
                boolean visible = (argb >>> 24) > 32;
                if (visible && startX == -1) {
                    startX = x;
                } else if (!visible && startX != -1) {
                    runs.add(new Run(y, startX, x));
                    startX = -1;
                }
            }
            // A span still open at the row's end runs to the right edge.
            if (startX != -1) {
                runs.add(new Run(y, startX, image.getWidth()));
            }
        }
        return runs;
    }

    private static LogoMask fallback() {
        // Drawn through drawCentered, this fills a black square drawHeight on each side.
        return new LogoMask(1, 1, Collections.singletonList(new Run(0, 0, 1)));
    }

    private record Run(int y, int startX, int endX) {
    }
}

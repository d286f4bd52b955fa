/*
 * Saves the current frame as screenshot.png in local storage. It reads the whole back buffer,
 * copies the bytes into an RGBA8888 Pixmap of the same size and writes that as a PNG.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

public class ScreenshotFactory {
    // The picture that "HelpFriend" shares
    static final String FILE_NAME = "screenshot.png";

    public static void saveScreenshot() {
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        // The flip flag turns GL's bottom-up rows into the top-down order a PNG uses.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        // The finally block frees the Pixmap's native memory even when writing fails.
        try {
            PixmapIO.writePNG(Gdx.files.local(FILE_NAME), pixmap);
        } finally {
            pixmap.dispose();
        }
    }
}

/*
 * Loads cross-promotion entries from a remote XML file as soon as the object is built. Each ITEM's
 * link and text are appended to parallel lists, and its image is downloaded on its own background
 * thread. Each sprite slot is reserved as null at the same index as that item's link and text, and
 * is filled on the render thread once its texture exists. URL, IO and XML parse failures stop
 * loading silently, keeping any entries already added.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.XmlReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class LoadCrossPromo {

    /**
     * Entry i of linksList, textList and spriteList all come from the same ITEM, so the three
     * lists must stay the same length and order.
     */
    ArrayList<String> linksList = new ArrayList<>();
    ArrayList<String> textList = new ArrayList<>();
    ArrayList<Sprite> spriteList = new ArrayList<>();

    /**
     * The XML download and parse run synchronously on the calling thread, while images keep
     * loading after the constructor returns.
     */
    LoadCrossPromo () {
        loadXML();
    }

    void loadXML() {
        try {

            URL url = new URL(Parameters.CROSSPROMO_URL + "promo.xml");
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

            XmlReader xmlReader = new XmlReader();
            XmlReader.Element xmlElement = xmlReader.parse(in);
            Iterator<XmlReader.Element> itemIterator = xmlElement.getChildrenByName("ITEM").iterator();

            while (itemIterator.hasNext()) {
                XmlReader.Element item = itemIterator.next();
                linksList.add(item.get("LINK"));
                textList.add(item.get("TEXT"));
                loadImage(item.get("IMAGENAME"));
            }
            // ADSCOUNT comes from the root element, not from the number of ITEMs parsed, and is
            // left unchanged if an earlier step throws.
            Parameters.CROSSPROMO_COUNT = Integer.parseInt(xmlElement.get("ADSCOUNT"));

            in.close();

        } catch (MalformedURLException e) {
        } catch (IOException ex) {
        } catch (SerializationException ex) {
        }
    }

    void loadImage(final String imageName) {
        // The index is captured before the null placeholder is added, so the later set fills this
        // item's slot even if other downloads finish first; readers must expect null sprites until
        // then.
        final int index = spriteList.size();
        spriteList.add(null);
        new Thread(new Runnable() {
            private int download (byte[] buffer, String httpUrl) {
                InputStream in = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(httpUrl).openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setUseCaches(true);
                    conn.connect();
                    in = conn.getInputStream();
                    int offset = 0;
                    while (true) {
                        // Each read fills only the remaining space; once the buffer is full the
                        // requested length is 0, so a read returning 0 signals the image is too
                        // large.
                        int length = in.read(buffer, offset, buffer.length - offset);
                        if (length == -1) break;
                        if (length == 0) throw new IOException("The image is larger than the buffer");
                        offset += length;
                    }
                    StreamUtils.closeQuietly(in);
                    return offset;
                } catch (Exception ex) {
                    StreamUtils.closeQuietly(in);
                    return 0;
                } catch (Throwable t) {
                    StreamUtils.closeQuietly(in);
                    throw t;
                }
            }

            @Override
            public void run () {
                // The fixed buffer caps an image at 1,024,000 bytes.
                final byte[] bytes = new byte[1024 * 1000];
                int numBytes = download(bytes, Parameters.CROSSPROMO_URL + imageName);
                if (numBytes != 0) {
                    final Pixmap pixmap = new Pixmap(bytes, 0, numBytes);

                    int width = Gdx.graphics.getWidth();
                    // Height is 1.5 times the screen width, e.g. 720 wide gives 1080 tall, and the
                    // image is stretched to that size whatever its own aspect ratio.
                    int height = (Gdx.graphics.getWidth()*3/2);

                    final Pixmap scaledPixmap = new Pixmap(width, height, pixmap.getFormat());
                    scaledPixmap.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0,
                            scaledPixmap.getWidth(), scaledPixmap.getHeight());
                    pixmap.dispose();

                    // A Texture needs the GL context, so it is built on the render thread, and the
                    // pixmap is disposed only after the upload.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run () {
                            Texture texture = new Texture(scaledPixmap);
                            scaledPixmap.dispose();
                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            spriteList.set(index, createScaledSprite(texture));
                        }
                    });
                }
            }
        }).start();
    }

    public static Sprite createScaledSprite (Texture texture) {
        Sprite sprite = new Sprite(texture);
        sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return sprite;
    }
}

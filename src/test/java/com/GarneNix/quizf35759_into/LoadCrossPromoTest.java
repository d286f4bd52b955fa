/*
 * Runs a local HTTP server for each test and points Parameters.CROSSPROMO_URL at it, then builds
 * LoadCrossPromo to check the links, texts, count and pictures it reads. The handler answers each
 * request from the served map, or from the file under the stubs directory at the request path, and
 * answers 404 when neither gives any bytes. The constructor fills the lists before it returns,
 * while pictures keep arriving afterward, so picture checks wait on spriteList. stop puts the
 * static URL back for later tests.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.verify;

/** Loads the promo list and pictures from the stand-in files in stubs/, served on 127.0.0.1. */
class LoadCrossPromoTest extends HeadlessGame {
    HttpServer server;
    /**
     * Read when the test instance is made, before serve replaces it, so stop can restore the URL
     * shared through the static field.
     */
    String configured = Parameters.CROSSPROMO_URL;
    /** Bodies served in place of the stand-in files, by path; an empty one answers 404. */
    Map<String, byte[]> served = new HashMap<>();

    @BeforeEach
    void serve() throws IOException {
        // Port 0 lets the system pick a free port on the loopback address; the URL below reads
        // that port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crossPromo/", exchange -> {
            Path file = Path.of("stubs", exchange.getRequestURI().getPath());
            byte[] body = served.containsKey(file.toString()) ? served.get(file.toString())
                    : Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            // A length of -1 sends the 404 with no body at all, since 0 would declare a chunked
            // body; a 200 declares the exact length.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Parameters.CROSSPROMO_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/crossPromo/";
    }

    @AfterEach
    void stop() {
        server.stop(0);
        Parameters.CROSSPROMO_URL = configured;
    }

    @Test
    void loadsLinksTextsCountAndPicturesFromTheServer() {
        LoadCrossPromo promo = new LoadCrossPromo();
        assertEquals(List.of("https://example.com/games/1", "https://example.com/games/2"), promo.linksList);
        assertEquals(List.of("Another word game", "A picture quiz"), promo.textList);
        // The served promo.xml sets the count to 2, so every second level shows a promo.
        assertEquals(2, Parameters.CROSSPROMO_COUNT);
        waitFor(() -> !promo.spriteList.contains(null));
    }

    @Test
    void aPictureThatFailsOrIsTooLargeLeavesItsPlaceEmptyAndTheOthersInOrder() {
        served.put("stubs/crossPromo/promo1.png", new byte[0]);
        LoadCrossPromo missing = new LoadCrossPromo();
        // With promo1.png answering 404, the second picture still lands at index 1 and index 0
        // stays null, so places follow list order, not arrival order.
        waitFor(() -> missing.spriteList.size() == 2 && missing.spriteList.get(1) != null);
        assertNull(missing.spriteList.get(0));

        // A 1100 KiB body, 1,126,400 bytes, also leaves place 0 null.
        served.put("stubs/crossPromo/promo1.png", new byte[1100 * 1024]);
        LoadCrossPromo large = new LoadCrossPromo();
        waitFor(() -> large.spriteList.get(1) != null);
        // Waits until no thread runs code from LoadCrossPromo's nested or anonymous classes, so
        // the check below sees the large download's outcome and not a load still under way.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(LoadCrossPromo.class.getName() + "$")));
        assertNull(large.spriteList.get(0));
    }

    @Test
    void aPromoListCutShortLeavesTheListsEmptyAndTheCount() throws IOException {
        byte[] list = Files.readAllBytes(Path.of("stubs/crossPromo/promo.xml"));
        // Half of promo.xml is not a whole document, so the lists stay empty and the count keeps
        // the 5 set before each game.
        served.put("stubs/crossPromo/promo.xml", Arrays.copyOf(list, list.length / 2));
        LoadCrossPromo promo = new LoadCrossPromo();
        assertTrue(promo.linksList.isEmpty());
        assertEquals(5, Parameters.CROSSPROMO_COUNT);
    }

    @Test
    void nothingAnsweringLeavesTheListsEmptyAndTheCount() {
        // With the server stopped the request cannot connect, and the result matches the cut-short
        // list.
        server.stop(0);
        LoadCrossPromo promo = new LoadCrossPromo();
        assertTrue(promo.linksList.isEmpty());
        assertTrue(promo.textList.isEmpty());
        assertEquals(5, Parameters.CROSSPROMO_COUNT);
    }

    @Test
    void promoShowsOnTheSecondLevelOpensItsLinkAndCloses() {
        // The game built before serve ran used the configured URL, so a new game is started to
        // load the promo from this server.
        start();
        waitFor(() -> !game.loadScreen.crossPromo.spriteList.contains(null));
        GameStage stage = play(1);
        assertNull(find("closeBanner"));
        spell(stage);
        // With the count at 2, the second level, reached through Next, shows the promo, while
        // level 1 did not.
        next(stage);

        Actor close = find("closeBanner");
        assertNotNull(close);
        // The banner's second child, beside the close image, is the actor tapped to open a promo
        // link.
        tap(close.getParent().getChildren().get(1));
        verify(Gdx.net).openURI(startsWith("https://example.com/games/"));
        tap(close);
        assertNull(find("closeBanner"));
    }
}

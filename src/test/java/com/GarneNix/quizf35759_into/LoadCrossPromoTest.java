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
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.verify;

/** Loads the promo list and pictures from the stand-in files in stubs/, served on 127.0.0.1. */
class LoadCrossPromoTest extends HeadlessGame {
    HttpServer server;
    String configured = Parameters.CROSSPROMO_URL;

    @BeforeEach
    void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crossPromo/", exchange -> {
            Path file = Path.of("stubs", exchange.getRequestURI().getPath());
            byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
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
        assertEquals(2, Parameters.CROSSPROMO_COUNT);
        waitFor(() -> promo.spriteList.size() == 2);
    }

    @Test
    void nothingAnsweringLeavesTheListsEmptyAndTheCount() {
        server.stop(0);
        LoadCrossPromo promo = new LoadCrossPromo();
        assertTrue(promo.linksList.isEmpty());
        assertTrue(promo.textList.isEmpty());
        assertEquals(5, Parameters.CROSSPROMO_COUNT);
    }

    @Test
    void promoShowsOnTheSecondLevelOpensItsLinkAndCloses() {
        start();
        waitFor(() -> game.loadScreen.crossPromo.spriteList.size() == 2);
        GameStage stage = play(1);
        assertNull(find("closeBanner"));
        spell(stage);
        next(stage);

        Actor close = find("closeBanner");
        assertNotNull(close);
        tap(close.getParent().getChildren().get(1));
        verify(Gdx.net).openURI(startsWith("https://example.com/games/"));
        tap(close);
        assertNull(find("closeBanner"));
    }
}

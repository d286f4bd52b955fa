package com.GarneNix.quizf35759_into;

import com.appodeal.gdx.GdxAppodeal;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

// The desktop start: it serves GameInterface in place of Android's services
public class DesktopLauncher implements GameInterface {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Quiz");
        config.setWindowedMode(450, 800);
        new Lwjgl3Application(new QuizGame(new DesktopLauncher()), config);
    }

    @Override
    public boolean checkPermission() {
        return true;
    }

    @Override
    public void verifyStoragePermissions() {
        // The desktop has no storage permission to ask for
    }

    @Override
    public void showInterstitial() {
        // 3 is the interstitial ad type
        GdxAppodeal.show(3);
    }

    @Override
    public void videoIsNotLoad() {
        System.out.println("The video is not loaded yet");
    }

    @Override
    public String getPackageNameLibgdx() {
        return "com.GarneNix.quizf35759_into";
    }

    @Override
    public void repost(int i) {
        System.out.println("Share: " + Gdx.files.local(ScreenshotFactory.FILE_NAME).file().getAbsolutePath());
    }
}

/*
 * Declares six methods that implementing classes must supply, so callers can use them through this
 * interface type.
 */
package com.GarneNix.quizf35759_into;

public interface GameInterface {
    boolean checkPermission();

    void verifyStoragePermissions();

    void showInterstitial();

    void videoIsNotLoad();

    String getPackageNameLibgdx();

    void repost(int i);
}

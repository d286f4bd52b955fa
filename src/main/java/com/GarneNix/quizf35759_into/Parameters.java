package com.GarneNix.quizf35759_into;

public class Parameters {
    static boolean soundPlay = true;
    // The highest open level
    static int level = 1;
    // Every CROSSPROMO_COUNT-th level shows a promo picture; promo.xml sets it with ADSCOUNT
    static int CROSSPROMO_COUNT = 5;
    // Base address of the cross-promotion server
    static String CROSSPROMO_URL = System.getProperty("crossPromo.url", "http://203.0.113.10/crossPromo/");
}

/*
 * Static holder that adds up elapsed time from per-frame deltas; its check and touch hooks have
 * empty bodies.
 */
package com.elranor.games.starcle;

public class Achievements {
    public static float elapsedTime;
    public static final String NeedSubmit = "NeedSubmit";

    public static void update(float deltaTime) {
        elapsedTime += deltaTime;
    }

    public static void checkAll(boolean forced) {
        
    }

    public void touch() {
    }
}

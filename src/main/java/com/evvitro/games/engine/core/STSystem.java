/*
 * Static performance values; computePerformance sets currentPerformance to where raw lies between
 * clamp and total, e.g. raw 5, clamp 2, total 8 gives 0.5.
 */
package com.evvitro.games.engine.core;

public class STSystem {

    public static float currentPerformance = 0.75f;
    public static float performanceTestResultClamp = -1f;
    public static float performanceTestResultRaw = -1f;
    public static float currentPerformanceTarget = currentPerformance;
    public static float performanceCorrectionSpeed = .025f;

    public static void computePerformance(float raw, float clamp, float total) {
        currentPerformance = (raw - clamp) / (total - clamp);
    }

}

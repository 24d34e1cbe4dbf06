/*
 * Reads a list of polygons from the stream: first the polygon count, then one int per polygon
 * giving its point count, then every polygon's points in order.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.NSData;

public class Shape {
    public CGPoint[][] polygons;
    public int polygonListCount;
    public int[] polygonCount;
    
    public Shape(NSData data, IntRef io) {
        polygonListCount = data.getInt(io);
        polygons = new CGPoint[polygonListCount][];
        polygonCount = new int[polygonListCount];
        // polygonCount is allocated at the stored length first, so getBytes fills exactly one
        // count per polygon; a count of 0 leaves every array empty.
        data.getBytes(polygonCount, io);
        for (int i = 0; i < polygonListCount; i++) {
            polygons[i] = new CGPoint[polygonCount[i]];
            for (int j = 0; j < polygons[i].length; j++) {
                polygons[i][j] = CGPoint.fromData(data, io);
            }
        }
    }
    
    public void dealloc() {
    }
}

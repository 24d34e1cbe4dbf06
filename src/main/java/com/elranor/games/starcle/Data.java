/*
 * Loads a table of pre-generated integers from a bundled asset into a fixed static array when the
 * application initialises. The bytes are read in one pass, viewed as ints in the device's native
 * byte order, and copied index by index. Any read error is logged and leaves the array as it was.
 */
package com.elranor.games.starcle;

import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class Data {
	public static int generatedNumberMax = 1000000;
	public static int generatedNumberCount = 10000;
	/**
	 * Sized from generatedNumberCount once, at class load; changing that field later does not
	 * resize the array.
	 */
	public static final int[] generatedNumbers = new int[generatedNumberCount];
	
	public Data() {
	}
	
	
	public static void init() {
	    //read the generated numbers from file
	    try (InputStream fis = Application.context.getAssets().open("GameResources/Data/GeneratedNumbers"))
	    {
	        byte[] data = new byte[fis.available()];
	        new DataInputStream(fis).readFully(data);
	        ByteBuffer bb = ByteBuffer.allocateDirect(data.length).put(data).order(ByteOrder.nativeOrder());
	        // put advanced the position to the end, so it is reset here so that the int view
	        // starts at the first byte.
	        bb.position(0);
	        IntBuffer ib = bb.asIntBuffer();
	        
	        for (int i = 0; i < ib.capacity(); i++) {
	        	generatedNumbers[i] = ib.get(i);
	        }
	    }
	    catch (Exception ex) {
	    	Log.e("GameApp", ex.getMessage());
	    }
	}	
}

package com.evvitro.games.lib.util;

//// BYTECOLOR
///////////////////////////

/**
 * Colour with one byte per channel. The constructor takes the channels in memory order, blue
 * first and alpha last; Util.ByteColorMake takes them alpha first.
 */
public class ByteColor {
	public byte blue;
	public byte green;
	public byte red;
	public byte alpha;

	public ByteColor(byte b, byte g, byte r, byte a) {
		blue = b;
		green = g;
		red = r;
		alpha = a;
	}
}

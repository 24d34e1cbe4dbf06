package com.evvitro.games.lib.interop;

/**
 * Имитация стандартного интерфейса UIApplication
 */
public class UIApplication {
	
}

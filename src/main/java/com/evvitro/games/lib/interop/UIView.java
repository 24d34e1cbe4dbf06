package com.evvitro.games.lib.interop;

/**
 * Имитация стандартного интерфейса UIView
 */
public class UIView {
}

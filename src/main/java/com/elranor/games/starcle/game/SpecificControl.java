/*
 * Pairs a Game.Control value with an index.
 */
package com.elranor.games.starcle.game;

public class SpecificControl {
    Game.Control control;
    int index;

    public SpecificControl(Game.Control control, int index) {
        this.control = control;
        this.index = index;
    }
}

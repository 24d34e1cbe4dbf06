/*
 * Empty subclass giving libGDX's StringBuilder the Foundation mutable string name.
 */
package com.evvitro.games.lib.interop;

public class NSMutableString extends com.badlogic.gdx.utils.StringBuilder {

}

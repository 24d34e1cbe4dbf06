/*
 * Application lifecycle callbacks that forward only resign and become-active to the Game, pausing
 * and resuming it as OS-driven. The other callbacks do nothing, and the launch callback always
 * returns true.
 */
package com.elranor.games.starcle.interop;

import com.elranor.games.starcle.game.Game;
import com.evvitro.games.lib.interop.NSDictionary;
import com.evvitro.games.lib.interop.UIApplication;

public class GameAppDelegate {
    
    public static GameAppDelegate instance;
    /**
     * Creates the instance on the first call and returns that same object afterwards. The public
     * field can also be assigned directly.
     */
    public static GameAppDelegate getInstance() {
        if (instance == null) {
            instance = new GameAppDelegate();
        }
        return instance;
    }
    
    public boolean application(UIApplication application, NSDictionary<String, Object> launchOptions) {
        return true;
    }
    public void applicationWillResignActive(UIApplication application) {
        // Losing focus pauses the game through the OS-specific path. Becoming active again resumes
        // it through the matching resumeByOS call.
        Game.game().pauseByOS(true);
    }
    public void applicationDidEnterBackground(UIApplication application) {
    }
    public void applicationWillEnterForeground(UIApplication application) {
    }
    public void applicationDidBecomeActive(UIApplication application) {
        Game.game().resumeByOS(true);
    }
    public void applicationWillTerminate(UIApplication application) {

    }
}

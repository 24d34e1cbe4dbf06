/*
 * Sets the engine context to Robolectric's application and checks that building an STMesh from an
 * asset path that does not exist throws a RuntimeException.
 */
package com.evvitro.games.engine.graphics;

import static org.junit.Assert.assertThrows;

import com.evvitro.games.engine.app.STApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Meshes loaded from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class STMeshTest {

    @Test
    public void missingMeshAssetReachesTheCaller() {
        STApplication.context = RuntimeEnvironment.getApplication();
        assertThrows(RuntimeException.class, () -> new STMesh("GameResources/Missing.mesh"));
    }
}

/*
 * Loads the game's shared resources and every level pack once, then answers progress queries
 * across them. The constructor registers the new instance in the shared reference. It reads the
 * atlas file with one moving cursor (atlas name, texture, then named frame groups), picks two
 * frame groups and the font by name, then builds each pack, which parses its own level file and
 * restores saved progress. The aggregate methods walk packs, their groups and their levels;
 * persistence and reset are passed on to each LevelPack.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.ExtendedRunnable;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableArray;
import com.evvitro.games.lib.interop.NSMutableDictionary;
import com.evvitro.games.lib.interop.ObjectRef;
import com.evvitro.games.lib.texture.Frame;
import com.evvitro.games.lib.texture.FrameGroup;
import com.evvitro.games.lib.texture.Texture;
import com.evvitro.games.lib.texture.TextureFont;

public class GameData
{
    final static String[] packNames = {"Pack01"};

    /**
     * Created lazily by sharedGameDataRef; sharedGameData reads it directly, so it needs that
     * method or the constructor to have run first, and it returns null until a GameData is built.
     */
    private static ObjectRef<GameData> gameDataRef;

    public static ObjectRef<GameData> sharedGameDataRef() {
        if (gameDataRef == null) {
            gameDataRef = new ObjectRef<GameData>(null);
        }
        return gameDataRef;
    }

    public static GameData sharedGameData()
    {
        return gameDataRef.value;
    }

    public NSMutableDictionary<String, LevelPack> packs;
    public NSMutableArray<LevelGroup> levelGroups;

    public Texture texture;
    public TextureFont baseFont;
    public NSMutableDictionary<String, FrameGroup> itemsByName;
    public FrameGroup[] frameGroups;

    public Frame backgroundFrame;

    public GameData()
    {
        // Registered before any loading, so sharedGameData already returns this object while the
        // packs below are being built.
        sharedGameDataRef().value = this;

        String fileName = String.format("%s/AllTextures.tx", new Object[] { "GameResources" });
        NSData data = new NSData(fileName);
        IntRef i = new IntRef();
        // The first string in the atlas file is appended to "GameResources" to name the texture;
        // cursor i then runs on into the texture and frame-group data.
        String atlasName = String.format("%s%s", new Object[] {"GameResources", data.getStringAtIndex(i)});
        texture = new Texture(data, i, atlasName);

        // The loader uses texture, so it only works once texture is assigned above; each named
        // entry becomes a frame group flagged as a static texture image.
        ExtendedRunnable<FrameGroup> frameGroupLoader = new ExtendedRunnable<FrameGroup>()
        {
            @Override
            public FrameGroup callback(IntRef i)
            {
                return texture.frameGroupFromData(data, i).setIsStaticTextureImage(true);
            }
        };

        itemsByName = new NSMutableDictionary<String, FrameGroup>(data, i, frameGroupLoader);
        // The order here fixes Core.frameGroupElements (0) and Core.frameGroupBackground (1).
        frameGroups = new FrameGroup[] {
                itemsByName.get("UI-Elements"),
                itemsByName.get("Background"),
        };

        baseFont = new TextureFont(itemsByName.get("UI-FontBase"), 48, 14, 44);

        packs = new NSMutableDictionary<String, LevelPack>(packNames.length);
        levelGroups = new NSMutableArray<LevelGroup>();

        for (int j = 0; j < packNames.length; j++)
        {
            // Created afresh for each pack, so group numbers and titles restart at 1 in every
            // pack.
            IntRef levelGroupIndex = new IntRef(1); // 1-based index
            LevelPack pack = new LevelPack(packNames[j], levelGroupIndex);
            packs.setObject(pack, packNames[j]);
            // Groups are appended pack by pack, giving one flat list in packNames order that
            // firstIncompleteLevelGroup indexes.
            levelGroups.addObjectsFromArray(pack.levelGroups);
            // Loading changes the same group objects already added, so the flat list sees the
            // restored progress.
            pack.loadFromDefaults();
        }
    }

    /**
     * Returns the flat index of the first group not marked completed, or 0 when every group is
     * completed or there are none, so 0 alone does not tell these apart.
     */
    public int firstIncompleteLevelGroup()
    {
        for (int i = 0; i < levelGroups.count(); i++)
        {
            if (!levelGroups.get(i).completed)
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Counts levels played at least once; a nonzero timesPlayed is the only test.
     */
    public int totalLevelsCompleted()
    {
        int result = 0;
        for (LevelPack pack: packs.allValues())
        {
            for (LevelGroup levelGroup: pack.levelGroups)
            {
                for (Level level: levelGroup.levels)
                {
                    if (level.timesPlayed != 0)
                    {
                        result += 1;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adds totalTime over every level, played or not; levels that were reset contribute 0.
     */
    public int totalTime()
    {
        int result = 0;
        for (LevelPack pack: packs.allValues())
        {
            for (LevelGroup levelGroup: pack.levelGroups)
            {
                for (Level level: levelGroup.levels)
                {
                    result += level.totalTime;
                }
            }
        }
        return result;
    }

    public void recalculateUnlockedLevels()
    {
        for (LevelPack pack: packs.allValues())
        {
            pack.recalculateUnlockedLevels();
        }
    }

    /**
     * Each pack's reset already recalculates its unlocks; the final call repeats that across all
     * packs.
     */
    public void reset()
    {
        for (LevelPack pack: packs.allValues())
        {
            pack.reset();
        }
        recalculateUnlockedLevels();
    }

    /**
     * Every pack always writes to user defaults; toKVStore only adds the extra key-value store
     * copy.
     */
    public void saveToKVStoreAsWell(boolean toKVStore)
    {
        for (LevelPack pack: packs.allValues())
        {
            pack.saveToKVStoreAsWell(toKVStore);
        }
    }

    public void dealloc()
    {
    }
}

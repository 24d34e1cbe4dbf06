/*
 * Caches textures and meshes by name and gives each instance a distinct id from a static counter
 * that is incremented on every construction. loadTexture and loadMesh create an object on the
 * first request for a name and return that same object on later requests. getTexture only looks up
 * and returns null for a name never loaded. bufferData reserves one OpenGL ES buffer name.
 */
package com.evvitro.games.engine.core;

import android.opengl.GLES20;

import com.evvitro.games.engine.graphics.STMesh;
import com.evvitro.games.engine.graphics.STTexture;

import java.util.HashMap;
import java.util.Map;

public class STResource {

    static int nextId = 0;
    int id;
    String name;
    Map<String, STTexture> textures;
    Map<String, STMesh> meshes;              
    int vertexBufferId;
    
    public STResource(String name) {
        this.id = nextId;
        this.name = name;
        this.meshes = new HashMap<String, STMesh>();
        this.textures = new HashMap<String, STTexture>();
        nextId++;
    }
    
    public STTexture getTexture(String texturename) {
        if (textures.containsKey(texturename)) {
            return textures.get(texturename);
        }
        return null;
    }
    
    public STTexture loadTexture(String texturename) {
        if (!textures.containsKey(texturename)) {
            STTexture texture = new STTexture(texturename);
            textures.put(texturename, texture);
            return texture;
        } else {
            return textures.get(texturename);
        }
    }
    
    public STMesh loadMesh(String meshname) {
        if (!meshes.containsKey(meshname)) {
            STMesh mesh = new STMesh(meshname);
            meshes.put(meshname, mesh);
            return mesh;
        } else {
            return meshes.get(meshname);
        }
    }

    /**
     * Needs a current GLES context on the calling thread; each call generates a new name and
     * overwrites vertexBufferId.
     */
    public void bufferData() {
    
        int[] bufferids = new int[1];
     
        //Generate a new vertex buffer
        GLES20.glGenBuffers(1, bufferids, 0);
        vertexBufferId = bufferids[0];
    }
    
}

/*
 * Declares what a renderer exposes: the scene with its lock, texture and shader controllers, an
 * Updater hook, camera choice by perspective flag, and access through clearSSBO1vec3,
 * getMappedBufferStorage and getSsbo1vec3.
 */
package EvraNia;

import DataStorage.Scene;

import Shaders.ShaderControll;
import Shaders.ShaderPrograms.ShaderControllNode;

import Textures.TexturesControll;

import View.Utils.Updater;

import java.util.concurrent.locks.ReentrantLock;

import javax.media.opengl.GLBufferStorage;

public interface RenderClass {
    public Scene getScene();
    public void setScene(Scene scene);
    public TexturesControll getTexturesControll();
    public ShaderControllNode getShaderControllNode();
    public void setUpdater(Updater updater);
    public ShaderControll getShaderControll();
    public ReentrantLock getSceneLock();
    public void clearSSBO1vec3();
    public GLBufferStorage getMappedBufferStorage();
    public int getSsbo1vec3();
    
    public void setCamera(boolean perspective);
    public void setCamera(boolean perspective,Scene scene);
    
}

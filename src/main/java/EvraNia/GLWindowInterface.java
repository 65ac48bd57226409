/*
 * Declares what an OpenGL window must offer beyond the Swing window interfaces it extends. It
 * gives access to the animator, the scene and its lock, the texture and shader controllers and the
 * GL profile. It also covers cursor hiding and camera choice by a perspective flag, either for the
 * current scene or for a given one.
 */
package EvraNia;

import DataStorage.Scene;

import Shaders.ShaderControll;
import Shaders.ShaderPrograms.ShaderControllNode;

import Textures.TexturesControll;

import com.jogamp.opengl.util.Animator;
import com.jogamp.opengl.util.FPSAnimator;

import java.awt.MenuContainer;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import java.util.concurrent.locks.ReentrantLock;

import javax.accessibility.Accessible;
import javax.media.opengl.GLAnimatorControl;
import javax.media.opengl.GLProfile;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;

public interface GLWindowInterface extends ImageObserver, MenuContainer, Serializable, Accessible, RootPaneContainer,WindowConstants{
    public GLAnimatorControl getAnimator();
    /**
     * Two factory overloads: the one taking a frames-per-second rate returns an FPSAnimator, the
     * other a plain Animator; both JOGL types implement the GLAnimatorControl returned by
     * getAnimator.
     */
    public FPSAnimator newAnimator(int fps);
    public Animator newAnimator();
    public Scene getScene();
    public TexturesControll getTexturesControll();
    public ShaderControllNode getShaderControllNode();
    public ShaderControll getShaderControll();
    public GLProfile getGLProfile();
    public void setScene(Scene scene);
    public ReentrantLock getSceneLock();
    public void hideMouseCursor();
    public void unhideMouseCursor();
    public void chooseCamera(boolean perspective) ;
    public void chooseCamera(boolean perspective,Scene scene) ;
    public void setLocation(int x,int y);
    public Point getLocation();
    public int getWidth();
}

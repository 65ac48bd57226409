/*
 * Provides the application window: a Swing frame holding a GL canvas whose listener is a Renderer.
 * Scene, shader, texture, camera and lock requests are forwarded to that renderer through
 * RenderClass. The constructor wires the shared InputListener to the canvas, sets up closing,
 * shows the window and starts a 60 fps animator. main creates and starts an Updater, builds the
 * window and then attaches a PrimaryControll, which handles editor requests.
 */
package EvraNia;

import DataStorage.Scene;

import Primitives.Primitive;

import Shaders.ShaderControll;
import Shaders.ShaderPrograms.ShaderControllNode;

import Textures.TexturesControll;

import Util.InputListener;

import View.General.PrimaryControll;
import View.Utils.Updater;

import com.jogamp.opengl.util.Animator;
import com.jogamp.opengl.util.FPSAnimator;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.PrintStream;
import java.util.concurrent.locks.ReentrantLock;

import javax.media.opengl.GLAnimatorControl;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;

public class WindowControl extends JFrame implements GLWindowInterface{
    /**
     * The renderer keeps this window so it can set the title, hide and restore the cursor, open
     * editors and read the animator's FPS.
     */
    GLEventListener glel = new Renderer(this);
    public final JFrame jframe = this;
    PrimaryControll primaryControl;
    public void setPrimaryControl(PrimaryControll primaryControl) {
        this.primaryControl = primaryControl;
    }

    @Override
    public ShaderControllNode getShaderControllNode() {
        return ((RenderClass)glel).getShaderControllNode();
    }

    public void openPrimitiveEditorFor(Primitive primitive) {
        primaryControl.openPrimitiveEditorFor(this, primitive);
    }

    PrintStream fpsPrintstream = null;
    GLProfile glprofile;
    GLCanvas glcanvas;
    GLAnimatorControl animator;

    /**
     * Stops and detaches the old animator first so only one drives the canvas. FPS is measured
     * every 30 frames.
     */
    @Override
    public final FPSAnimator newAnimator(int fps){
        if(animator != null) {
            animator.stop();
            animator.remove(glcanvas);
        }
        animator = new FPSAnimator(glcanvas, fps);
        animator.setUpdateFPSFrames(30, fpsPrintstream);
        animator.start();
        return (FPSAnimator) animator;
    }
    
    @Override
    public final Animator newAnimator(){
        // Replaces the animator in the same way as newAnimator(int), but the plain Animator has no
        // fixed frame rate.
        if(animator != null) {
            animator.stop();
            animator.remove(glcanvas);
        }
        animator = new Animator(glcanvas);
        ((Animator)animator).setRunAsFastAsPossible(false);
        animator.setUpdateFPSFrames(30, fpsPrintstream);
        animator.start();
        return (Animator) animator;
    }

    @Override
    public GLAnimatorControl getAnimator(){return animator;}

    public WindowControl(Updater updater){
        ((RenderClass)glel).setUpdater(updater);
        glprofile = GLProfile.getDefault();
        GLCapabilities glcapabilities = new GLCapabilities(glprofile);
        glcanvas = new GLCanvas(glcapabilities);
        glcanvas.addGLEventListener(glel);
        // One shared InputListener receives all mouse, motion, wheel and key events from the
        // canvas, and the renderer reads it each frame.
        glcanvas.addMouseMotionListener(InputListener.getInputListener());
        glcanvas.addMouseListener(InputListener.getInputListener());
        glcanvas.addMouseWheelListener(InputListener.getInputListener());
        glcanvas.addKeyListener(InputListener.getInputListener());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The animator is stopped first so no more frames are drawn while the frame is
                // disposed and the program exits.
                animator.stop();
                jframe.dispose();
                System.exit(0);

            }
        });

        getContentPane().add(glcanvas, java.awt.BorderLayout.CENTER);
        setSize(640, 480);
        setVisible(true);
        // Starts a 60 fps animator; the title then shows its FPS, refreshed every 30 frames.
        animator = newAnimator(60);
        animator.start();
        setTitle("FPS: " + animator.getLastFPS());
    }

    /**
     * The updater is started before the window exists, and PrimaryControll is attached last
     * because it needs the finished window.
     */
    public static void main(String[] args) {
        Updater updater = new Updater();
        updater.start();
        WindowControl windowControl = new WindowControl(updater);
        windowControl.setPrimaryControl(new PrimaryControll(windowControl, updater));
    } 

    @Override public ShaderControll getShaderControll() {return ((RenderClass)glel).getShaderControll();}
    @Override public Scene getScene() {return ((RenderClass)glel).getScene();}
    @Override public TexturesControll getTexturesControll() {return ((RenderClass)glel).getTexturesControll();}
    
    @Override public GLProfile getGLProfile() {return glprofile;}

    @Override
    public void setScene(Scene scene) {
        ((RenderClass)glel).setScene(scene);
    }

    @Override public ReentrantLock getSceneLock() {return ((RenderClass)glel).getSceneLock();}

    @Override
    public void hideMouseCursor() {
        // A new 3 by 3 ARGB image is fully transparent, so this cursor shows nothing.
        setCursor(getToolkit().createCustomCursor(new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "null"));
    }

    @Override
    public void unhideMouseCursor() {
        setCursor(cursor);
    }
    /**
     * Field initializers run before the constructor body, so this holds the frame's starting
     * cursor, which unhideMouseCursor restores.
     */
    Cursor cursor =  getCursor();

    /**
     * Hands the choice to the renderer, which builds a new camera from the current viewport, so
     * any earlier rotation or movement is lost.
     */
    @Override
    public void chooseCamera(boolean perspective) {
        ((RenderClass)glel).setCamera(perspective);
        
    }

    @Override
    public void chooseCamera(boolean perspective, Scene scene) {
        ((RenderClass)glel).setCamera(perspective, scene);
        
    }
    
}

/*
 * Entry point: puts a GL canvas in a 640 by 480 frame and registers one MouseIntegration instance
 * as both GL listener and mouse-motion listener. An animator drives redraws, aiming at 60 frames
 * per second. The frame and the animator are public statics that the listener reads.
 */
package Teltator;

import com.jogamp.opengl.util.FPSAnimator;

import java.awt.BorderLayout;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;

public class WindowControlTest {

    static GLEventListener glel = new MouseIntegration();
    final static public JFrame jframe = new JFrame();
    public static FPSAnimator animator;

    public static void main(String[] args) {
        GLProfile glprofile = GLProfile.getDefault();
        GLCapabilities glcapabilities = new GLCapabilities(glprofile);
        GLCanvas glcanvas = new GLCanvas(glcapabilities);

        glcanvas.addGLEventListener(glel);
        // The cast holds because MouseIntegration implements MouseMotionListener.
        glcanvas.addMouseMotionListener((MouseMotionListener) glel);

        jframe.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent windowevent) {
                // Closing the window releases the frame and then ends the whole JVM.
                jframe.dispose();
                System.exit(0);
            }
        });

        jframe.getContentPane().add(glcanvas, BorderLayout.CENTER);
        jframe.setSize(640, 480);
        jframe.setVisible(true);
        animator = new FPSAnimator(glcanvas, 60);
        animator.start();
        jframe.setTitle("FPS: " + animator.getFPS());
    }
}

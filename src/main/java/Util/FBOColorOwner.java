/*
 * Owns an offscreen framebuffer with an RGBA color renderbuffer, a 32-bit integer identity
 * renderbuffer and a depth renderbuffer, plus a second framebuffer holding one more integer
 * renderbuffer. The constructor only generates GL names. reshape must run before drawing, reading
 * or blitting, because it allocates storage at the viewport size, attaches the buffers and makes
 * both color attachments draw buffers. A draw then writes color and a per-pixel integer id
 * together. getObjectID and getPixelDepth read single pixels back, and copyToDefault blits color
 * to the window and the ids into the second framebuffer.
 */
package Util;

import com.jogamp.common.nio.Buffers;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL4;

import static javax.media.opengl.GL4.*;

public class FBOColorOwner {

    int id;
    GL4 gl;
    int[] viewport;

    public int getMultisample() {
        return multisample;
    }

    int multisample = 32;
    int color;
    int identity;
    int depth;

    int framebuffer;

    int pbo;

    public void setMultisample(int multisample) {
        this.multisample = multisample;
    }

    public void clear(float[] color) {
        bindThis();
        // First pass clears depth and every attached draw buffer with zero.
        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        // detach the identity buffer so only the color buffer gets the clear color
        gl.glFramebufferRenderbuffer(GL_DRAW_FRAMEBUFFER, GL_COLOR_ATTACHMENT1, GL_RENDERBUFFER, 0);
        // Only attachment 0 is left, so the caller's RGBA reaches just the color buffer; color
        // must have at least four entries.
        gl.glClearColor(color[0], color[1], color[2], color[3]);

        gl.glClear(GL_COLOR_BUFFER_BIT);
        // Reattach identity so later draws write ids again.
        gl.glFramebufferRenderbuffer(GL_DRAW_FRAMEBUFFER, GL_COLOR_ATTACHMENT1, GL_RENDERBUFFER, identity);

    }

    public void bindDefault() {
        gl.glBindFramebuffer(GL_DRAW_FRAMEBUFFER, 0);
    }

    public void bindThis() {
        gl.glBindFramebuffer(GL_DRAW_FRAMEBUFFER, framebuffer);
    }

    public void copyToDefault() {
        // Needs reshape to have run, since viewport supplies the blit size.
        gl.glBindFramebuffer(GL_READ_FRAMEBUFFER, framebuffer);
        gl.glBindFramebuffer(GL_DRAW_FRAMEBUFFER, 0);
        // The window's depth is cleared here because the blits below copy only color.
        gl.glClear(GL_COLOR_BUFFER_BIT| GL_DEPTH_BUFFER_BIT);
        gl
                .glBlitFramebuffer(
                        0,
                        0,
                        viewport[2],
                        viewport[3],
                        0,
                        0,
                        viewport[2],
                        viewport[3],
                        GL_COLOR_BUFFER_BIT,
                        GL_NEAREST);

        // The read framebuffer stays bound, and its identity attachment is copied into blitFBO's
        // attachment 0; integer blits need GL_NEAREST, which both blits use.
        gl.glBindFramebuffer(GL_DRAW_FRAMEBUFFER, blitFBO);
        gl.glReadBuffer(GL_COLOR_ATTACHMENT1);
        gl.glBlitFramebuffer(
                0,
                0,
                viewport[2],
                viewport[3],
                0,
                0,
                viewport[2],
                viewport[3],
                GL_COLOR_BUFFER_BIT,
                GL_NEAREST);
        // Restores color as the read buffer so later reads and blits from this framebuffer take
        // color again.
        gl.glReadBuffer(GL_COLOR_ATTACHMENT0);
    }

    int worldDepth;
    int blitFBO;
    int blitIdentity;

    public FBOColorOwner(GL4 gl) {

        this.gl = gl;
        

        // All names are generated in one call per kind, so a GL context must be current; the index
        // order below fixes each name's role.
        IntBuffer renderbuffers = Buffers.newDirectIntBuffer(4);
        IntBuffer framebuffers = Buffers.newDirectIntBuffer(2);

        gl.glGenRenderbuffers(4, renderbuffers);
        gl.glGenFramebuffers(2, framebuffers);

        color = renderbuffers.get(0);
        identity = renderbuffers.get(1);
        depth = renderbuffers.get(2);
        blitIdentity = renderbuffers.get(3);

        framebuffer = framebuffers.get(0);
        blitFBO = framebuffers.get(1);

    }

    /**
     * x and y are GL window coordinates with the origin at the bottom left, such as those from
     * InputListener.javaToGLScreenCoord.
     */
    public int getObjectID(int x, int y) {
        IntBuffer pixel = Buffers.newDirectIntBuffer(1);
        gl.glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);

        gl.glReadBuffer(GL_COLOR_ATTACHMENT1);
        gl.glReadPixels(x, y, 1, 1, GL_RED_INTEGER, GL_INT, pixel);
        // Clears any pending error flag so a later check does not see it; the error code is
        // discarded.
        gl.glGetError();
        gl.glReadBuffer(GL_COLOR_ATTACHMENT0);
        return pixel.get(0);
    }

    /**
     * Returns the stored window depth, which lies in 0..1 under the default depth range.
     */
    public float getPixelDepth(int x, int y) {
        FloatBuffer pixel = Buffers.newDirectFloatBuffer(1);
        gl.glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);

        gl.glReadBuffer(GL_DEPTH_ATTACHMENT);
        gl.glReadPixels(x, y, 1, 1, GL_DEPTH_COMPONENT, GL_FLOAT, pixel);
        gl.glGetError();
        gl.glReadBuffer(GL_COLOR_ATTACHMENT0);
        return pixel.get(0);
    }

    /**
     * viewport is {x, y, width, height}, kept by reference, and only width and height size the
     * buffers, e.g. {0, 0, 800, 600} gives 800x600 storage; each call reallocates, so earlier
     * contents are lost.
     */
    public void reshape(int[] viewport) {
        this.viewport = viewport;
        gl.glBindRenderbuffer(GL_RENDERBUFFER, blitIdentity);
        gl.glRenderbufferStorage(GL_RENDERBUFFER, GL_R32I, viewport[2], viewport[3]);
        gl.glBindRenderbuffer(GL_RENDERBUFFER, color);
        
        gl.glRenderbufferStorage(GL_RENDERBUFFER, GL_RGBA, viewport[2], viewport[3]);

        gl.glBindRenderbuffer(GL_RENDERBUFFER, identity);
        gl.glRenderbufferStorage(GL_RENDERBUFFER, GL_R32I, viewport[2], viewport[3]);
        gl.glBindRenderbuffer(GL_RENDERBUFFER, depth);
        gl.glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT, viewport[2], viewport[3]);

        // blitFBO gets only the integer buffer, matching the id blit in copyToDefault.
        gl.glBindFramebuffer(GL_FRAMEBUFFER, blitFBO);
        gl.glFramebufferRenderbuffer(GL_DRAW_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_RENDERBUFFER, blitIdentity);

        gl.glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        gl.glFramebufferRenderbuffer(GL_DRAW_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_RENDERBUFFER, color);
        gl.glFramebufferRenderbuffer(GL_DRAW_FRAMEBUFFER, GL_COLOR_ATTACHMENT1, GL_RENDERBUFFER, identity);
        gl.glFramebufferRenderbuffer(GL_DRAW_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, depth);
        // This framebuffer stays bound afterwards, and depth testing is switched on for the whole
        // context, not just this framebuffer.
        gl.glEnable(GL_DEPTH_TEST);
        int[] buffers = new int[]{GL_COLOR_ATTACHMENT0, GL_COLOR_ATTACHMENT1};
        // Fragment output 0 goes to color and output 1 goes to identity.
        gl.glDrawBuffers(2, buffers, 0);
    }

}

/*
 * Dialog with three buttons that recolour the ambient, diffuse and specular components of a Light.
 * Each button opens a colour chooser seeded with the component's current RGB, and an approved
 * colour is written back through the matching setter. Cancelling leaves the light unchanged.
 */
package VelteFen;

import Util.Light;

import java.awt.Color;

import javax.swing.JColorChooser;

public class LightControl extends javax.swing.JDialog {

    Light light;

    /**
     * This constructor sets no light, while the button handlers dereference light.
     */
    public LightControl(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Calls the no-argument JDialog constructor implicitly, so the dialog has no owner and is not
     * modal.
     */
    public LightControl(Light light) {
        
        this.light = light;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();

        // Closing the window disposes the dialog rather than just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jButton1.setText("Ambientn");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Diffuse");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("Specular");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jButton1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton3)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // new Color(float, float, float) needs the first three entries to lie between 0 and 1, or
        // it throws IllegalArgumentException.
        float[] f = light.getAmbient();
        Color c = JColorChooser.showDialog(this, "Vyber barvu ambientní složky", new Color(f[0], f[1], f[2]));
        if (c == null) {
            return;
        }
        // getColorComponents fills the first three entries of f with the chosen RGB and returns f,
        // so the array obtained from getAmbient is reused for the setter.
        light.setAmbient(c.getColorComponents(f));
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        float[] f = light.getDiffuse();
        Color c = JColorChooser.showDialog(this, "Vyber barvu diffusní složky", new Color(f[0], f[1], f[2]));
        if (c == null) {
            return;
        }
        // Same reuse of the getter's array, passed to setDiffuse.
        light.setDiffuse(c.getColorComponents(f));
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        float[] f = light.getSpecular();
        Color c = JColorChooser.showDialog(this, "Vyber barvu diffusní složky", new Color(f[0], f[1], f[2]));
        if (c == null) {
            return;
        }
        // Same reuse of the getter's array, passed to setSpecular.
        light.setSpecular(c.getColorComponents(f));
    }


    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
}

/*
 * Panel with a label and three spinners that edit a caller-supplied float array in place. Each
 * spinner's change listener writes its current value into one index of prom, so the caller's array
 * follows every edit without any further call. The constructor runs initComponents first, so the
 * spinners and listeners exist before the label text and the spinner models are set.
 */
package VelteFen;

import javax.swing.SpinnerNumberModel;

public class Float3Spinner extends javax.swing.JPanel {

    float[] prom;

    /**
     * prom needs at least three elements. Because 0.1 is a double, the models use the double
     * overload with a range of -5 to 5 and a step of 0.1. A starting value outside that range
     * makes SpinnerNumberModel throw IllegalArgumentException.
     */
    public Float3Spinner(String name, float[] prom) {
        initComponents();
        this.prom = prom;
        // Replaces the placeholder text set in initComponents.
        jLabel1.setText(name);
        SpinnerNumberModel model1 = new SpinnerNumberModel(prom[0], -5, 5, 0.1);
        SpinnerNumberModel model2 = new SpinnerNumberModel(prom[1], -5, 5, 0.1);
        SpinnerNumberModel model3 = new SpinnerNumberModel(prom[2], -5, 5, 0.1);
        jSpinner1.setModel(model1);
        jSpinner2.setModel(model2);
        jSpinner3.setModel(model3);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jSpinner1 = new javax.swing.JSpinner();
        jSpinner2 = new javax.swing.JSpinner();
        jSpinner3 = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();

        // Equal minimum and maximum pin the panel at 114 by 114 pixels.
        setMaximumSize(new java.awt.Dimension(114, 114));
        setMinimumSize(new java.awt.Dimension(114, 114));

        jSpinner1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinner1StateChanged(evt);
            }
        });

        jSpinner2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinner2StateChanged(evt);
            }
        });

        jSpinner3.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinner3StateChanged(evt);
            }
        });

        jLabel1.setText("jLabel1");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The three spinners share one width, preferred 94 and stretchable. The label sits
        // left-aligned beside them in the same column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jSpinner1, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                        .addComponent(jSpinner2)
                        .addComponent(jSpinner3))
                    .addComponent(jLabel1))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Stacks the label above the three spinners and pushes the group to the bottom through the
        // flexible top gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinner1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinner2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinner3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    private void jSpinner1StateChanged(javax.swing.event.ChangeEvent evt) {
        // The models hold Double values, so the cast matches. Narrowing to float drops double
        // rounding noise, for example 0.2 + 0.1 = 0.30000000000000004 is stored as 0.3f.
        Double currentValue = (Double) jSpinner1.getValue();
        prom[0] = currentValue.floatValue();

    }

    private void jSpinner2StateChanged(javax.swing.event.ChangeEvent evt) {
        Double currentValue = (Double) jSpinner2.getValue();
        // Same conversion as the first spinner, written to index 1.
        prom[1] = currentValue.floatValue();
    }

    private void jSpinner3StateChanged(javax.swing.event.ChangeEvent evt) {
        Double currentValue = (Double) jSpinner3.getValue();
        // Same conversion, written to index 2.
        prom[2] = currentValue.floatValue();

    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JSpinner jSpinner1;
    private javax.swing.JSpinner jSpinner2;
    private javax.swing.JSpinner jSpinner3;
}

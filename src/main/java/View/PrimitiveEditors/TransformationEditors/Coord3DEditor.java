/*
 * A titled editor for one 3D value: a label above three unbounded number spinners, laid out as a
 * single column. setValues pushes a float triple into the spinners and getValues reads it back as
 * floats. The step held in basicStep reaches the spinners only when resetSpinnersSteps runs, so
 * callers set the step first and then reset.
 */
package View.PrimitiveEditors.TransformationEditors;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A titled column of three number spinners for x, y and z.
 */
public class Coord3DEditor extends JPanel {

    /**
     * Starts at 1, the same step initComponents gives the spinners, so a reset with no earlier
     * setBasicStep changes nothing.
     */
    float basicStep = 1;

    /**
     * Creates new form Coord3DEditor
     */
    public Coord3DEditor() {
        initComponents();
    }

    public void setTitle(String title) {
        jLabel1.setText(title);
    }

    public void setValues(float[] values) {
        // Boxed as Double to match the Double values of the models; values needs at least three
        // elements.
        jSpinner1.setValue((double) values[0]);
        jSpinner2.setValue((double) values[1]);
        jSpinner3.setValue((double) values[2]);
    }

    /**
     * @return a new array with the three values
     */
    public float[] getValues() {
        return new float[]{value(jSpinner1), value(jSpinner2), value(jSpinner3)};
    }

    float value(JSpinner spinner) {
        // Reading through Number accepts whatever numeric type the model holds, then narrows it to
        // float.
        return ((Number) spinner.getValue()).floatValue();
    }

    /**
     * The step the spinners take after resetSpinnersSteps.
     */
    public void setBasicStep(float basicStep) {
        this.basicStep = basicStep;
    }

    public void resetSpinnersSteps() {
        // The cast holds because initComponents builds each spinner on a SpinnerNumberModel.
        for (JSpinner spinner : new JSpinner[]{jSpinner1, jSpinner2, jSpinner3}) {
            ((SpinnerNumberModel) spinner.getModel()).setStepSize((double) basicStep);
        }
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        // Null minimum and maximum leave the spinner unbounded; it starts at 0.0 with step 1.0.
        jSpinner1 = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));
        jSpinner2 = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));
        jSpinner3 = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));

        jLabel1.setText("jLabel1");

        // Four rows in one column: the title, then x, y and z.
        setLayout(new GridLayout(4, 1));
        add(jLabel1);
        add(jSpinner1);
        add(jSpinner2);
        add(jSpinner3);
    }

    private JLabel jLabel1;
    private JSpinner jSpinner1;
    private JSpinner jSpinner2;
    private JSpinner jSpinner3;
}

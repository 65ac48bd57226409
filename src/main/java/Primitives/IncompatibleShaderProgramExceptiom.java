/*
 * Checked exception with an optional message, declared by the Circle, Line and Point constructors.
 */
package Primitives;

public class IncompatibleShaderProgramExceptiom extends Exception {

    public IncompatibleShaderProgramExceptiom() {
    }

    public IncompatibleShaderProgramExceptiom(String msg) {
        super(msg);
    }

}

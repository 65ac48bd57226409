/*
 * Tracks one object's placement as a translation plus three angles in degrees, along with per-step
 * increments that nextStep adds to them. Stepping is skipped while this instance is paused, while
 * the shared static pause is set, or while direct control is active. getMatrix applies the current
 * state to a PMVMatrix. assumingDirectControl, moveManipulator and returnDirectControl, called in
 * that order, pin the position to a moving manipulator at a fixed offset and then hand control
 * back to stepping.
 */
package Util;

import com.jogamp.opengl.math.VectorUtil;
import com.jogamp.opengl.util.PMVMatrix;

import java.io.Serializable;

public class Motion implements Serializable {
	float wheelAbsoluteLokal = 0.5f;
	/**
	 * Shared by every instance; while true, nextStep changes nothing on any Motion.
	 */
	static boolean globalPause = false;
	
	public static boolean isGlobalPaused() {
		return globalPause;
	}

	/**
	 * Globálna pauza.
	 * @param globalStop
	 */	
	public static void setGlobalPause(boolean globalStop) {
		Motion.globalPause = globalStop;
	}

	public float getWheelAbsoluteLokal() {
		return wheelAbsoluteLokal;
	}

	public void setWheelAbsoluteLokal(float wheelAbsoluteLokal) {
		this.wheelAbsoluteLokal = wheelAbsoluteLokal;
	}

	/**
	 * Amounts added once per nextStep; a zero rotation step means the object does not rotate on
	 * its own.
	 */
	float[] rotationInStep = new float[3];
	float[] movementInStep = new float[3];

	float[] rotation = new float[3];
	float[] movement = new float[3];

	/**
	 * Offset from the manipulator, set by assumingDirectControl and null again after
	 * returnDirectControl.
	 */
	float[] relativePositionFromCenter;
	
	boolean stepChangeEnabled = true;
	boolean pause;
	boolean rotationInProgres = false;
	
	/**
	 * The four arrays, stepChangeEnabled and the direct control offset carry over; pause and the
	 * wheel value start at their defaults.
	 */
	public Motion getCopy() {
		Motion m = new Motion(DeepCopy.deepCopy(rotationInStep), DeepCopy.deepCopy(movementInStep), DeepCopy.deepCopy(rotation), DeepCopy.deepCopy(movement));
		m.stepChangeEnabled = stepChangeEnabled;
		m.relativePositionFromCenter = relativePositionFromCenter == null ? null : relativePositionFromCenter.clone();
		return m;
	}
	
	/**
	 * Unlike getCopy, this copies rotationInProgres as it is instead of recomputing it, and leaves
	 * this instance's pause and wheel value unchanged.
	 */
	public void setFrom(Motion source) {
		rotationInStep = source.rotationInStep.clone();
		movementInStep = source.movementInStep.clone();
		rotation = source.rotation.clone();
		movement = source.movement.clone();
		stepChangeEnabled = source.stepChangeEnabled;
		relativePositionFromCenter = source.relativePositionFromCenter == null ? null : source.relativePositionFromCenter.clone();
		rotationInProgres = source.rotationInProgres;
	}

	public Motion(float[] rotationInStep, float[] movementInStep, float[] rotation, float[] movement) {
		this.rotationInStep = rotationInStep.clone();
		this.movementInStep = movementInStep.clone();
		this.rotation = rotation.clone();
		this.movement = movement.clone();
		rotationInProgres = !isDontRotatate();
	}
	
	public Motion() {
		
	}
	
	public Motion(float[] rotationInStep, float[] movementInStep) {
		this.rotationInStep = rotationInStep.clone();
		this.movementInStep = movementInStep.clone();
		rotationInProgres = !isDontRotatate();
	}

	public float[] getRotationInStep() {
		return rotationInStep;
	}
	
	public boolean isDontRotatate() {
		return rotationInStep[0] == 0 && rotationInStep[1] == 0 && rotationInStep[2] == 0;
	}

	/**
	 * The array is stored without copying, and rotationInProgres is recomputed only here and in
	 * the constructors, so changing the array's contents later leaves the flag stale.
	 */
	public void setRotationInStep(float[] rotationInStep) {
		this.rotationInStep = rotationInStep; 
		rotationInProgres = !isDontRotatate();
	}

	public float[] getMovementInStep() {
		return movementInStep;
	}

	public void setMovementInStep(float[] movementInStep) {
		this.movementInStep = movementInStep;
	}

	public float[] getRotation() {
		return rotation;
	}

	public void setRotation(float[] rotation) {
		// The value is accepted only when stepping is off or rotationInStep is all zero, so an
		// ongoing rotation is not overwritten. The array is stored without copying.
		if(!stepChangeEnabled || !rotationInProgres)
		this.rotation = rotation;
	}
	
	public void setRotation(float[] rotation, boolean forceChange) {
		if(forceChange || !stepChangeEnabled || !rotationInProgres)
		this.rotation = rotation;
	}

	public float[] getMovement() {
		return movement;
	}

	public void setMovement(float[] movement) {
		this.movement = movement;
	}
	
	public void forcedMove(PMVMatrix pmv, float[] m) {
		pmv.glTranslatef(m[0], m[1], m[2]);
	}
	
	public void nextStep() {
		if(!pause && stepChangeEnabled && !globalPause) {
			// addVec3 writes the sum into rotation in place, so an array handed to setRotation
			// changes too. The % keeps the sign: 350 plus a step of 15 gives 365 and then 5, while
			// -370 gives -10.
			VectorUtil.addVec3(rotation, rotation, rotationInStep);
			rotation[0] = rotation[0] % 360f;
			rotation[1] = rotation[1] % 360f;
			rotation[2] = rotation[2] % 360f;
			VectorUtil.addVec3(movement, movement, movementInStep);
		}
	}
	
	public Motion assumingDirectControl(float[] manipulatorPosition) {
		relativePositionFromCenter = new float[3];
		
		// For example, movement (5,0,0) with the manipulator at (2,1,0) stores (3,-1,0). Moving
		// the manipulator to (4,1,0) then places this object at (7,0,0).
		relativePositionFromCenter[0] = movement[0] - manipulatorPosition[0];
		relativePositionFromCenter[1] = movement[1] - manipulatorPosition[1];
		relativePositionFromCenter[2] = movement[2] - manipulatorPosition[2];
		
		stepChangeEnabled = false;
		return this;
	}
	
	public void moveManipulator(float[] manipulatorPosition) {
		// Only active after assumingDirectControl, which is also what sets
		// relativePositionFromCenter.
		if(stepChangeEnabled)
			return;
		
		movement[0] = manipulatorPosition[0] + relativePositionFromCenter[0];
		movement[1] = manipulatorPosition[1] + relativePositionFromCenter[1];
		movement[2] = manipulatorPosition[2] + relativePositionFromCenter[2];
	}
	
	public void returnDirectControl() {
		stepChangeEnabled = true;
		relativePositionFromCenter = null;
	}
	
	public PMVMatrix getMatrix(PMVMatrix pmv) {
		// The translation comes first, so the object turns about its own position; the rotations
		// follow about X, then Y, then Z.
		pmv.glTranslatef(movement[0], movement[1], movement[2]);
        pmv.glRotatef(rotation[0], 1.0f, 0.0f, 0.0f);
        pmv.glRotatef(rotation[1], 0.0f, 1.0f, 0.0f);
        pmv.glRotatef(rotation[2], 0.0f, 0.0f, 1.0f);
        return pmv;
	}
	
	
	
	public void pause(boolean pause) {
		this.pause = pause;
	}
	
	public boolean isPaused() {
		return pause;
	}

}

package com.jallelix.games.input;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

/**
 * Base for input sources; holds the shared dead-zone and sensitivity settings that subclasses
 * apply.
 */
abstract public class InputGameInterface extends GameObject {
    /** Orientation deadzone values. */
    protected static final float ORIENTATION_DEAD_ZONE_MIN = .03f;
    protected static final float ORIENTATION_DEAD_ZONE_MAX = .1f;
    protected static final float ORIENTATION_DEAD_ZONE_SCALE = 0.75f;

    /** Slider input constants. */
    protected static final float SLIDER_FILTER = .25f;
    protected static final float ROLL_FILTER = .4f;
    protected static final float ROLL_DECAY = 8f;
    protected static final float ROLL_TIMEOUT = 0.1f;
    protected static final float ROLL_RESET_DELAY = 0.075f;
    protected static final float KEY_FILTER = .25f;

    /** Rolling attributes. */
    protected float mLastRollTime;

    /** Below this magnitude the orientation is ignored. */
    protected float mOrientationDeadZoneMin;
    /** Below this magnitude the orientation is scaled down. */
    protected float mOrientationDeadZoneMax;
    protected float mOrientationDeadZoneScale;

    /**
     * Orientation sensitivity, 1 by default.
     */
    protected float mOrientationSensitivity;
    protected float mOrientationSensitivityFactor;

    /**
     * Movement sensitivity, 1 by default.
     */
    protected float mMovementSensitivity;

    protected boolean mUseOrientationForMovement;

    /** On-screen controls variables. */
    protected boolean mUseOnScreenControls;

    public InputGameInterface() {
        super(0, 0);
        mOrientationDeadZoneMin = ORIENTATION_DEAD_ZONE_MIN;
        mOrientationDeadZoneMax = ORIENTATION_DEAD_ZONE_MAX;
        mOrientationDeadZoneScale = ORIENTATION_DEAD_ZONE_SCALE;

        mOrientationSensitivity = 1.f;
        mOrientationSensitivityFactor = 1.f;

        mMovementSensitivity = 1.f;

        mUseOrientationForMovement = false;
        mUseOnScreenControls = false;
    }

    /**
     * Filter the orientation, to deambiguate low values.
     */
    protected float filterOrientationForMovement(float val) {
        // Adjust the orientation value according the Orientation Sensitivity
        // value.
        val = val * mOrientationSensitivityFactor;

        // Use a dead zone to correct false positives.
        return deadZoneFilter(val, mOrientationDeadZoneMin,
                mOrientationDeadZoneMax, mOrientationDeadZoneScale);
    }

    /**
     * Filter the low values to return a better approximation for the input.
     */
    protected float deadZoneFilter(float val, float deadZoneMin,
            float deadZoneMax, float deadZoneScale) {
        // With the defaults, |val| < 0.03 gives 0, 0.03 to 0.1 is scaled by 0.75 (0.08 becomes
        // 0.06), and larger values pass unchanged. Sign is kept.
        float newVal = val;
        if (Math.abs(val) < deadZoneMin) {
            newVal = 0.f;
        } else if (Math.abs(val) < deadZoneMax) {
            newVal *= deadZoneScale;
        }
        return newVal;
    }

    /**
     * Set the orientation sensor as an input to control the movement.
     * 
     * @param sensorMovement
     *            true to change this input to control the movement of the
     *            player, false to use it for secondary functions.
     */
    public void setUseOrientationForMovement(boolean sensorMovement) {
        mUseOrientationForMovement = sensorMovement;
    }

    /**
     * Scale the sensor sensibility inside a factor, to measure the
     * sensitiveness of the orientation.
     * 
     * @param val
     *            Raw number of the sensitiveness, on which 0 is the lowest and
     *            1 is the highest.
     */
    public void setOrientationMovementSensitivity(float val) {
        mOrientationSensitivity = val;
        // Maps 0..1 to a factor of 0.1..3.0; 0.5 gives 1.55. Values outside 0..1 are not clamped.
        mOrientationSensitivityFactor = 0.1f + (2.9f * val);
    }

    public void setMovementSensitivity(float val) {
        mMovementSensitivity = val;
    }

    /**
     * Make this class use on-screen controls to control the movement of the
     * player.
     * 
     * @param onScreenMovement
     *            true to change this input to control the movement of the
     *            player, false to use it for secondary functions.
     */
    public void setUseOnScreenControls(boolean onScreenMovement) {
        mUseOnScreenControls = onScreenMovement;
    }

    @Override
    public void update(float dt, BaseObject cameraObject) {
    }

}

/*
 * Poses matchesAction can assign; INVALID means no face or too much tilt.
 */
package app.selbelor.model;

public enum FaceAction {
    INVALID,
    STRAIGHT,
    TURN_LEFT,
    TURN_RIGHT
}

/*
 * Enumerates five kinds of move as plain constants with no data.
 */
package app.billing;

public enum MoveType {
    WIN, SWIPE, PUT, CABLE, LOCK
}

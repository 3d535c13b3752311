/*
 * Empty final class with no members, fields or methods to call.
 */
package net.nortenex.squarepix;

public final class SquarePixRoot {
}

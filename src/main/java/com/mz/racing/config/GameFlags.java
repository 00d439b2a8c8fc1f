/*
 * Holds one global mutable switch, off by default, that any code can read or flip.
 */
package com.mz.racing.config;

public class GameFlags {
    public static boolean enabled = false;
}

/* Stand-in for the IntelliJ Platform: whether a stored state roams between machines. */
package com.intellij.openapi.components;

public enum RoamingType {
    DISABLED, PER_OS, DEFAULT
}

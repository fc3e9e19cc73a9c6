/*
 * Declares a final class that has no fields, methods or constructors.
 */
package com.evtefen.aicreation.app.activity.main;

public final class MainActivityHelper {
}

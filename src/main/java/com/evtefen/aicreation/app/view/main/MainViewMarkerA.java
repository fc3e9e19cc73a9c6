/*
 * An empty final class with no members or behaviour.
 */
package com.evtefen.aicreation.app.view.main;

public final class MainViewMarkerA {

}

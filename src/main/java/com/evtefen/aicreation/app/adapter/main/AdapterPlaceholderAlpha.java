/*
 * An empty final class in this package; it declares no members.
 */
package com.evtefen.aicreation.app.adapter.main;

public final class AdapterPlaceholderAlpha {
}

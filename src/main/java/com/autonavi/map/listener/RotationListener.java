/*
 * Abstract class, not an interface, so listeners extend it and implement rotationChanged.
 */
package com.autonavi.map.listener;

public abstract class RotationListener {

	public abstract void rotationChanged(int rotation);
}

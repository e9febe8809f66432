/*
 * A Binder subclass that holds one reference; getData returns it unchanged.
 */
package com.dorlavia.plugin.view;

import android.os.Binder;

/**
 * Carries an object inside a Bundle (putBinder/getBinder) from PNWViewChromeClient to the
 * PNWViewFileChooser activity of the same process.
 */
public class ObjectWrapperForBinder extends Binder {
	/**
	 * The field is final, so the wrapped reference cannot change after construction, though the
	 * object itself may still change.
	 */
	private final Object data;

	public ObjectWrapperForBinder(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}

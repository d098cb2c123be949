/*
 * A single callback, reporting that a view has finished inflating.
 */
package com.km.glitertext.beans;

public interface OnViewLoadListener {
	
	void onViewInflated();

}

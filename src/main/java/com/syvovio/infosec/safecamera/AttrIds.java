/*
 * Final class with no fields or methods, so it offers nothing to use.
 */
package com.syvovio.infosec.safecamera;

public final class AttrIds {
	
	 
}

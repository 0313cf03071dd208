package com.b.a;

/**
 * Stand-in for the usage-analytics SDK's scenario type (outside code that can't be had here).
 */
public enum c {
	E_UM_NORMAL
}

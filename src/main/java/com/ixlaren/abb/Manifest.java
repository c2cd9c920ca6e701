/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.ixlaren.abb;

public final class Manifest {
	
	public final static class permission {

		public static final String JPUSH_MESSAGE = "com.ixlaren.abb.permission.JPUSH_MESSAGE";
	}
}

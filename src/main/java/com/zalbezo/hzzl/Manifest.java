/*
 * Defines two custom permission name strings as compile-time constants under a nested permission
 * class.
 */
package com.zalbezo.hzzl;

public final class Manifest
{
	public static final class permission
	{
		/**
		 * Each name is prefixed with this package name.
		 */
		public static final String C2D_MESSAGE = "com.zalbezo.hzzl.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE = "com.zalbezo.hzzl.permission.JPUSH_MESSAGE";
	}
}

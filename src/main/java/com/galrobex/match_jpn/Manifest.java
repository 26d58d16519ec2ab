/*
 * Defines the package's C2D_MESSAGE permission name as a string constant.
 */
package com.galrobex.match_jpn;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.galrobex.match_jpn.permission.C2D_MESSAGE";
	}
}

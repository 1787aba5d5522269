/*
 * Holds one string constant naming a custom permission in this package's namespace.
 */
package com.mivotro.hangzhou.ui;

public final class  Manifest {
	 public static final class permission {
         /** 权限:自定义广播的权限。 
          */
		 public static final java.lang.String JPUSH_MESSAGE="com.mivotro.hangzhou.ui.permission.JPUSH_MESSAGE"; 
	 }
}

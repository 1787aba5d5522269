/*
 * Declares an empty IWXAPI class; AppShareActivity names the SDK's IWXAPI by its full package path
 * instead.
 */
package com.mivotro.hangzhou.ui.single;

public class IWXAPI {}

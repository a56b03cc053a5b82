/*
 * Declares the public class RotationAd, which has no members.
 */
package com.tortevia.lib.ad;

public class RotationAd {
	
}

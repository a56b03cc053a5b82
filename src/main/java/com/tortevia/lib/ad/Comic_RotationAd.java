/*
 * Declares an empty class with no fields or methods.
 */
package com.tortevia.lib.ad;

public class Comic_RotationAd {
}

package com.rentanix.adlib;

/** Stand-in for the ad SDK's errors: no ad for the request, or no engine package for it. */
public enum AdError {
	NO_AD, DRAVIBEX_NO_PAK
}

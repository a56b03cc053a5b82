/*
 * A process-wide Properties table with static accessors, plus the two placement-type codes that
 * Comic_AdlibAd switches on.
 */
package com.tortevia.lib;

import java.util.Properties;

public class Constants {

	public static final int AD_MYEVENT = 1;
	public static final int AD_SMALLVIEWER = 2;

	public static Properties props = new Properties();

	public Constants() {
		if (props == null)
			props = new Properties();
	}
	public static Properties getProps() {
		return props;
	}
	public static String getProperty(String key) {
		return props.getProperty(key);
	}

	/**
	 * Replaces the whole shared table for every reader.
	 */
	public static void setProps(Properties props) {
		Constants.props = props;
	}
	public static void setProperty(String key, String value) {
		Constants.props.setProperty( key, value );
	}
}

/*
 * Static settings shared by the app's screens: mutable ad and consent values read at run time, and
 * two fixed ids.
 */
package co.sydetia.gr10clashofclan;

/**
 * Settings of the app. IntroTerms fills the ad settings from httpgetAD.asp; until then the
 * defaults below hold, none of them null.
 */
public class BasicInfo {

	public static String DNA_AGREE_VIEW = "N";
	public static int BANNER_DELAY = 0;
	public static int BANNER_COUNT = 0;
	public static String AD_ADMIXER = "";
	public static String AD_ADLIB = "";
	public static int MYEVENT_NEXT_HIDE_MS = 0;

	// GCM sender id
	public static final String PROJECT_ID = "gr10clashofclan";
	/**
	 * Equal to PROJECT_ID but a separate constant, so changing one leaves the other as it is.
	 */
	public static final String AGENTKEY = "gr10clashofclan";
}

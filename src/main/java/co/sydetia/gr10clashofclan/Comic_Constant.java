/*
 * With a single entry, only a stored index of 0 finds a destination number.
 */
package co.sydetia.gr10clashofclan;

/**
 * Constants of the comic store. destNo is the destination number that checkview.asp and
 * initview.asp are sent, picked by the stored "indexofitem".
 */
public class Comic_Constant {

	public static String[] destNo = { "1" };
}

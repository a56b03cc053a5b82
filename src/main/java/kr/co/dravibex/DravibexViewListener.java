/*
 * Callback that receives an integer code together with a message string.
 */
package kr.co.dravibex;

public interface DravibexViewListener {

	void onTrigger(int code, String message);

}

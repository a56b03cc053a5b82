/*
 * Callback taking an int action code; DravibexViewLoader implements it to handle codes 0, 1 and 2.
 */
package kr.co.dravibex;

public interface DravibexActionListener {
    void onAction(int action);
}

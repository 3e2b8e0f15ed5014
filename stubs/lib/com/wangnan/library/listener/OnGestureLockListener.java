/*
 * Stand-in for the GestureLockView library (com.wangnan.library), which no registry serves here:
 * what a GestureLockView reports while a pattern is drawn. A pattern is the string of the dot
 * indices ("0" to "8", row by row) in the order the finger passed over them.
 */
package com.wangnan.library.listener;

public interface OnGestureLockListener {

    /** A finger touched the view. */
    void onStarted();

    /** The finger passed over another dot; progress is the pattern so far. */
    void onProgress(String progress);

    /** The finger was lifted; result is the whole pattern, "" when no dot was passed. */
    void onComplete(String result);
}

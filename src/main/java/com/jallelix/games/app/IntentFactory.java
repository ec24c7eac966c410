/*
 * Static helpers that start an Android activity of a given class from a context, optionally
 * passing one boolean extra under a caller-chosen key.
 */
package com.jallelix.games.app;

import android.content.Context;
import android.content.Intent;

public class IntentFactory {

    // No Instances
    private IntentFactory() {
    }

    public static void startIntent(Context aContext, Class<?> aClass) {
        Intent intent = new Intent(aContext, aClass);
        aContext.startActivity(intent);
    }

    /**
     * The started activity can read aBool back under the same passParam key.
     */
    public static void startIntent(Context aContext, Class<?> aClass, String passParam, boolean aBool) {
        Intent intent = new Intent(aContext, aClass);
        intent.putExtra(passParam, aBool);
        aContext.startActivity(intent);
    }

}

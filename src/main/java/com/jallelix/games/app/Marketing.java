package com.jallelix.games.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Marketing {

    private Marketing() {
        // no instances
    }

    /**
     * Opens the store page of packageName; the store app on the device shows it.
     */
    public static void openAndroidMarketLink(Activity activity, String packageName) {
        // With no app on the device that handles market links, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        activity.startActivity(intent);
    }
}

package com.welmeto.telephonecodes.ui.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Actions on a phone code shared by the countries and the areas lists
 */
public class ActionsUtils {

    /**
     * Opens the dial screen with the number, without calling it
     */
    public static void dialPhone(String number, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        fragment.startActivity(intent);
    }

    /**
     * Sends the text as plain text through the platform send intent
     */
    public static void sendPhone(String text, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        fragment.startActivity(intent);
    }

    /**
     * Puts the text on the clipboard
     */
    public static void copyToClipboard(String text, Fragment fragment) {
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}

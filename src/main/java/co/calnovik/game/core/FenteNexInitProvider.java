/*
 * Uses a content provider only for its startup hooks: attachInfo saves the context, and onCreate
 * then reads the app's manifest metadata. From that metadata it turns on debug mode when the flag
 * is set and initializes FenteNex with the API and sign keys. Every data operation returns null or
 * zero.
 */
package co.calnovik.game.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import co.calnovik.game.core.helper.Util;

/**
 * این ContentProvider هنگام راه‌اندازی برنامه اجرا می‌شود و SDK را با کلیدهای موجود در metadata مقداردهی می‌کند.
 */

public class FenteNexInitProvider extends ContentProvider {

    private Context appContext;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Saved before calling super, because the framework runs onCreate from inside attachInfo
        // and onCreate needs this context.
        this.appContext = context;
        super.attachInfo(context, info);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Bundle bundle = Util.getMetaDataBundle(appContext);
        // The debug flag defaults to false when absent, and it is applied before initialize so it
        // is already active during setup.
        if (bundle.getBoolean("co.fentenex.DEBUG_MODE", false)) {
            FenteNex.enableDebug();
        }
        // Each key passes through Util.requireNonEmpty with a message that names the metadata
        // entry it came from.
        FenteNex.initialize(
                Util.requireNonEmpty(bundle.getString("co.fentenex.API_KEY"), "The co.fentenex.API_KEY metadata must exist"),
                Util.requireNonEmpty(bundle.getString("co.fentenex.SIGN_KEY"), "The co.fentenex.SIGN_KEY metadata must exist"),
                appContext
        );
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

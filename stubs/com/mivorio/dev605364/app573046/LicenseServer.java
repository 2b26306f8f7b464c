// Stand-in for the licence server, which is not rebuilt here: it always refuses.
package com.mivorio.dev605364.app573046;

import android.content.Context;

public final class LicenseServer {

    public static boolean isLicensed(Context context, String key) {
        return false;
    }
}

// Stand-in for the ad service's settings, which are not rebuilt here: only the placements the app names.
package com.mivorio.dev605364.app573046;

public final class AdSettings {

    public enum Placement {
        CONTENT
    }
}

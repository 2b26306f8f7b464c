package com.mivorio.dev605364.app573046;

/**
 * Base of the app's list screens.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}

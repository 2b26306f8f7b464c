/*
 * Callback that receives the position of a clicked item.
 */
package com.mivorio.dev605364.app573046;

public interface ItemClickListener {
    void onItemClick(int position);
}

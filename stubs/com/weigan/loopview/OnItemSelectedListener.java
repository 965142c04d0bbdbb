/*
 * Stand-in for LoopView's OnItemSelectedListener (not served by any registry reachable here):
 * told the index a com.weigan.loopview.LoopView wheel has settled on.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {

    /**
     * @param index the index of the item now in the centre of the wheel
     */
    void onItemSelected(int index);
}

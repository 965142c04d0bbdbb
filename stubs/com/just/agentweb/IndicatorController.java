/*
 * Stand-in for AgentWeb's IndicatorController (not served by any registry reachable here): sets
 * the loading bar that a com.just.agentweb.AgentWeb shows above its web view.
 */
package com.just.agentweb;

public interface IndicatorController {

    /**
     * @param newProgress 0 to 100; the bar is hidden once it reaches 100
     */
    void setProgress(int newProgress);
}

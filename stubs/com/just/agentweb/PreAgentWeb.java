/*
 * Stand-in for AgentWeb's PreAgentWeb (not served by any registry reachable here): the last step
 * of the com.just.agentweb.AgentWeb builder chain; ready() puts the web view into its parent and
 * go(url) loads the page.
 */
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;
    private boolean ready;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Adds the web view (with its loading bar) to the parent given to the builder.
     */
    public PreAgentWeb ready() {
        if (!ready) {
            agentWeb.attach();
            ready = true;
        }
        return this;
    }

    /**
     * Loads url into the web view, after ready() if that has not run yet.
     */
    public AgentWeb go(String url) {
        ready();
        agentWeb.getWebCreator().getWebView().loadUrl(url);
        return agentWeb;
    }
}

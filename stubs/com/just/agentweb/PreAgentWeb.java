/*
 * Stand-in for AgentWeb's PreAgentWeb (not served by any registry reachable here): the last step
 * of the com.just.agentweb.AgentWeb builder chain; ready() puts the web view into its parent and
 * go(url) then loads the page.
 */
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Adds the web view (with its loading bar) to the parent given to the builder.
     */
    public PreAgentWeb ready() {
        agentWeb.attach();
        return this;
    }

    /**
     * Loads url into the web view; call ready() first.
     */
    public AgentWeb go(String url) {
        agentWeb.getWebCreator().getWebView().loadUrl(url);
        return agentWeb;
    }
}

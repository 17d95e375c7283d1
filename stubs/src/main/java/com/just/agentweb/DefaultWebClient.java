// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): the enum the app names.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}

// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): its page client is the platform one.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}

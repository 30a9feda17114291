/*
 * Carries a share parser and its link through the LinkFetcher callback, handler and runnable
 * chain.
 */
package app.video;

import fetcher.LinkFetcher;

public class ParseTask extends LinkFetcher.Callback<String> {
    public final ShareLinkParser parser;
    public final String url;

    public ParseTask(ShareLinkParser parser, String url) {
        this.parser = parser;
        this.url=url;
    }
}

// Stand-in for the PLDroid streaming SDK: holds the publish URL.
package com.pili.pldroid.streaming;

public class StreamingProfile {
    private String mPublishUrl;

    public StreamingProfile setPublishUrl(String url) {
        mPublishUrl = url;
        return this;
    }

    public String getPublishUrl() {
        return mPublishUrl;
    }
}

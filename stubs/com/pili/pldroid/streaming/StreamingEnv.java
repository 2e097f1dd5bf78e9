// Stand-in for the PLDroid streaming SDK: there is no native encoder to set up, so init does nothing.
package com.pili.pldroid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }
}

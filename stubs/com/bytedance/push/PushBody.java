// Stand-in for the push SDK's message body (com.bytedance.push.PushBody): the fields of one push
// message that the app reads when the user taps it.
package com.bytedance.push;

public class PushBody {
    public long id;
    public String title;
    public String open_url;
    public String extra;
}

// Stand-in for the outside video engine's network client type (com.ss.ttvideoengine.net).
package com.ss.ttvideoengine.net;

public abstract class TTVNetClient {
}

// Stand-in for the outside video engine's default HTTP client (com.ss.ttvideoengine.net); the engine
// stand-in fetches addresses itself, so this only marks the choice.
package com.ss.ttvideoengine.net;

public class TTHTTPNetwork extends TTVNetClient {
}

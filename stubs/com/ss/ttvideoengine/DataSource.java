// Stand-in for the outside video engine's vid source (com.ss.ttvideoengine.DataSource): the caller
// supplies the address the engine plays.
package com.ss.ttvideoengine;

import java.util.Map;

public abstract class DataSource {
    public abstract String apiForFetcher(Map<String, String> params, int apiVersion);
}

// Stand-in for the Flutter container SDK's network protocol: the network calls the Dart side makes
// through the network plugin; each replies once through the param's result.
package com.valneren.flutter.networkprotocol;

public interface NetworkProtocol {
    void send(NetworkParam param);

    void downloadFile(NetworkParam param);

    void getFilePath(NetworkParam param);

    void postMultiPart(NetworkParam param);

    void getCommonParams(NetworkParam param);
}

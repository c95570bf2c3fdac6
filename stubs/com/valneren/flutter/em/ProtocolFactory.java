// Stand-in for the Flutter container SDK's protocol factory: builds one protocol implementation.
package com.valneren.flutter.em;

public interface ProtocolFactory<T> {
    T create();
}

// Stand-in for the SmartRefreshLayout library's SpinnerStyle (com.scwang.smart): how a header moves
// while the content is pulled.
package com.scwang.smart.refresh.layout.constant;

public enum SpinnerStyle {
    Translate
}

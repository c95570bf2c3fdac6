/*
 * Holds the from value that ConnectNoChoiceItem uses to pick its visible connector.
 */
package com.bytedance.edu.pony.course.mapv2.item

class ConnectNoChoiceItemData(
    var from: Int
)

// Stand-in for the app update SDK (com.ss.android.update): the user's city, sent with update
// checks when known.
package com.ss.android.update;

public class UpdateCityInfo {
}

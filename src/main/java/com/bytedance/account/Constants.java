/*
 * Declares an empty package-private final class that defines no constants.
 */
package com.bytedance.account;

final class Constants {

}

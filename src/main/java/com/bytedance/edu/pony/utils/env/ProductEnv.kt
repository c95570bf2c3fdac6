/*
 * Plain BaseEnv defaults; EnvProvider picks it for ordinal 0 or unknown ones.
 */
package com.bytedance.edu.pony.utils.env

class ProductEnv : BaseEnv() {
}

/*
 * Production environment that keeps every BaseEnv default unchanged.
 */
package com.bytedance.edu.pony.env

class ProductEnv : BaseEnv() {
}

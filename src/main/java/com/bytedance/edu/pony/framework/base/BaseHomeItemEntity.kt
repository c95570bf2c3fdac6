/*
 * Base type that every adapter item, and each registration key class, extends.
 */
package com.bytedance.edu.pony.framework.base

abstract class BaseHomeItemEntity

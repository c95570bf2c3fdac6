package com.bytedance.edu.pony.framework.mvp

/**
 * Model - M层 处理业务逻辑
 */
interface IModel : ILifeCycle {

}

/*
 * Declares lesson routing over INode slices addressed by string key ids. It exposes the node list
 * and a string-to-int map, steps to the previous or next slice, overrides which slice follows a
 * key, and checks membership and completion. It also gives rank and start-time lookups for a
 * MainElementData. Stepping returns nullable nodes, so callers must handle the case where there is
 * no neighbour.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.common.INode

/**
 * branch, branchRank, the container startTime and enterExpContainerContent have default bodies
 * returning null, 0, 0 and an empty string, so implementations override them only when they
 * support branches, containers or experiments.
 */
interface ILessonRoute {

    fun getList(): List<INode>

    fun getIndexMap(): Map<String, Int>

    /**
     * 队列实现 获取前驱
     */
    fun prevSlice(keyId: String): INode?

    /**
     * 队列 获取
     */
    fun nextSlice(keyId: String): INode?

    /**
     * 更新跳转规则
     */
    fun setSelectedNext(keyId: String, nextSliceId: Long)

    /**
     * 路由中是否包含某个值
     */
    fun sliceInRoute(keyId: String): Boolean

    /**
     * 路由中的某个切片是否已完成
     */
    fun sliceInRouteFinish(keyId: String): Boolean

    /**
     * 拿到路由中最后一个组件数据
     */
    fun lastSlice(): INode?

    /**
     * 当前分支结点，默认没有
     */
    fun branch(cur: MainElementData): INode? = null

    /**
     * 当前分支内的序号，默认 0
     */
    fun branchRank(cur: MainElementData): Int = 0

    /**
     * 获取某个组件的时间
     */
    fun startTime(cur: MainElementData): Long

    /**
     * 获取某个组件在容器内的时间，默认 0
     */
    fun startTime(cur: MainElementData, containerKeyId: String?): Long = 0L

    /**
     * 是否是开头的切片
     */
    fun isFirstSlice(keyId: String, containerKeyId: String): Boolean

    /**
     * 进入实验容器内容，默认返回空串
     */
    fun enterExpContainerContent(keyId: String): String = ""

    /**
     * 获取slice的课程序
     */
    fun sliceRank(cur: MainElementData): Int

    /**
     * 获取slice包的课程序
     */
    fun slicePackageRank(cur: MainElementData): Int

    /**
     * 课程序，可带并行组件数据
     */
    fun rank(cur: MainElementData, parallelComponentData: ParallelComponentData? = null): Int

}

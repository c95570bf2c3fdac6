/*
 * Turns the node scenes of a PlayData into an ordered list of transition scenes, then plays one
 * view per entry inside a container. playTrans filters and rewrites that list, inserts lesson
 * start or end entries and exit entries, then hands a TransContext to handlerTrans. handlerTrans
 * recurses once per index through the view's second callback. The caller's create block runs at
 * one index after the exit part, and the start block runs when the chain steps past its last
 * entry.
 */
package com.bytedance.trans

import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.lesson
import com.bytedance.trans.common.ITransView

object TransHandlerV2 : TransHandler() {

    private const val TAG = "TransHandlerV2"

    /**
     * With no scenes and no animation flag, it runs the create and start blocks directly and shows
     * nothing; otherwise it plays at least one transition.
     */
    fun playTrans(
        transContainer: ViewGroup,
        playData: PlayData,
        nextCreateBlock: () -> Unit,
        nextStartBlock: () -> Unit
    ) {
        // Each scene with a sceneKind becomes one entry whose kind is the constant with the same
        // value, and first throws if no constant matches. Scenes without a kind are dropped, and a
        // null nodeScenes or scenes list counts as empty.
        val transList = playData.nodeScenes?.flatMap { nodeScene ->
            nodeScene.scenes?.mapNotNull { scene ->
                scene.sceneKind?.run {
                    TransitionSceneLocal(
                        TransitionSceneKindLocal.values().first { it.value == value },
                        nodeScene.nodeId, scene
                    )
                }
            } ?: emptyList()
        }?.filter {
            // With a previous chunk on a map, enter-container scenes are dropped; with a previous
            // chunk elsewhere, all are kept; with no previous chunk, in-container component
            // switches are dropped, so the replacement below only acts when last is set.
            if (playData.last != null) {
                if (playData.isMap) {
                    when (it.kind) {
                        TransitionSceneKindLocal.EnterExeCntr, TransitionSceneKindLocal.EnterExpCntr -> false
                        else -> true
                    }
                } else {
                    true
                }
            } else {
                it.kind != TransitionSceneKindLocal.SwitchComponentInExeCntr
            }
        }?.map {
            // replace SwitchComponent with a default transition
            if (it.kind == TransitionSceneKindLocal.SwitchComponentInExeCntr) {
                TransitionSceneLocal()
            } else {
                it
            }
        }?.toMutableList() ?: mutableListOf()

        if (playData.startLesson) {
            transList.add(
                0,
                TransitionSceneLocal(
                    TransitionSceneKindLocal.StartLesson,
                    content = playData.cur?.slice?.keyId?.lesson?.name
                )
            )
        } else if (playData.endLesson) {
            // EndLesson goes before the first entering entry, or at the end if there is none; e.g.
            // if only index 2 is entering, EndLesson lands at index 2 and that entry shifts to 3.
            val idx = transList.indexOfFirst { it.kind.isEnter() }.let {
                if (it == -1) transList.size else it
            }
            transList.add(
                idx,
                TransitionSceneLocal(TransitionSceneKindLocal.EndLesson, content = playData.cur?.module?.name())
            )
        }

        /**
         * insert an exit transition before the first ExitExeCntr
         */
        transList.indexOfFirst { it.kind == TransitionSceneKindLocal.ExitExeCntr }
            .takeIf { it != -1 && playData.last != null }
            ?.let {
                // Inserted at the ExitExeCntr's own index, so it plays just before it. While the
                // route is finishing, a no-argument entry is used instead of an ExitExeTrans that
                // copies the exit's nodeId and scene.
                transList.add(
                    it, if (playData.isInRouteFinish) {
                        TransitionSceneLocal()
                    } else {
                        TransitionSceneLocal(
                            TransitionSceneKindLocal.ExitExeTrans,
                            transList[it].nodeId,
                            transList[it].scene
                        )
                    }
                )
            }

        if (transList.isNotEmpty()) {
            // Read after all insertions; handlerTrans compares it with the current index to decide
            // when to run nextCreateBlock. It is -1 when every entry is entering.
            val lastExitTransIndex = transList.indexOfLast { !it.kind.isEnter() }
            handlerTrans(
                TransContext(
                    transContainer,
                    playData,
                    viewList = transList.mapNotNull {
                        it.kind.newView(transContainer.context)
                    },
                    dataList = transList, nextCreateBlock, nextStartBlock, lastExitTransIndex
                ),
                0
            )
            Logger.i(TAG, "transList${transList.map { it.kind.value }}")
        } else {
            if (playData.animation) {
                Logger.i(TAG, "default trans")
                // A single no-argument entry with exit index -1, so nextCreateBlock fires at index
                // 0 through the exit-index-plus-one case in handlerTrans.
                val transListElse = listOf(TransitionSceneLocal())
                handlerTrans(
                    TransContext(
                        transContainer,
                        playData,
                        viewList = transListElse.mapNotNull {
                            it.kind.newView(transContainer.context)
                        },
                        dataList = transListElse, nextCreateBlock, nextStartBlock, -1
                    ),
                    0
                )
            } else {
                Logger.i(TAG, "no trans")
                nextCreateBlock.invoke()
                nextStartBlock.invoke()
            }
        }
    }

    /**
     * Plays the entry at curIndex and recurses to the next one from the view's second callback.
     * getOrNull makes out-of-range neighbours come back as null.
     */
    private fun handlerTrans(
        context: TransContext,
        curIndex: Int
    ) {
        val lastIndex = curIndex - 1
        val nextIndex = curIndex + 1


        val curData = context.dataList.getOrNull(curIndex)
        val nextData = context.dataList.getOrNull(nextIndex)

        val lastTrans = context.viewList.getOrNull(lastIndex) as? View
        val curTrans = context.viewList.getOrNull(curIndex) as? View
        val nextTrans = context.viewList.getOrNull(nextIndex) as? View

        // Past the last entry, the chain ends by starting the next chunk, hiding the container and
        // removing the last view still attached.
        if (curIndex == context.dataList.size) {
            /**
             * make personal cards show
             */
            context.nextStartBlock.invoke()
            context.container.visibility = View.GONE
            lastTrans?.let {
                context.container.removeView(it)
            }
            NoteCardsDataManager.personalNoteShouldShow = true
            Logger.i(TAG, "theLastTrans${context.dataList[lastIndex].kind.value}")
            return
        }

        // First step only: clears whatever the container held, attaches and binds the first view,
        // and shows the container.
        if (curIndex == 0) {
            /**
             * make personal cards hide
             */
            NoteCardsDataManager.personalNoteShouldShow = false

            if (curTrans != null) {
                context.container.removeAllViews()
                context.container.addMatchView(curTrans)

                /**
                 * bind data
                 */
                (curTrans as ITransView).preBindData(curData!!)
            }
            context.container.visibility = View.VISIBLE
            /**
             * intercept click events
             */
            context.container.setOnClickListener {
                // do nothing
            }
        }

        (curTrans as? ITransView)?.playTrans(context.playData, {
            // Fires on the entry right after lastExitTransIndex, or on the last exit itself when
            // it is the final entry. E.g. size 3 with exit index 1 fires at index 2; size 2 with
            // exit index 1 fires at index 1.
            if (context.lastExitTransIndex == context.dataList.size - 1 &&
                curIndex == context.lastExitTransIndex
            ) {
                context.nextCreateBlock.invoke()
            } else if (curIndex == context.lastExitTransIndex + 1) {
                context.nextCreateBlock.invoke()
            }
            // The previous view stays attached until the current one reaches this callback.
            lastTrans?.let {
                context.container.removeView(it)
                Logger.i(TAG, "lastTrans${context.dataList[lastIndex].kind.value}")
            }

            // For Default entries the next view is attached and bound here and the current view is
            // raised above it; other kinds attach the next view in the second callback instead.
            if (context.dataList[curIndex].kind === TransitionSceneKindLocal.Default) {
                nextTrans?.let {
                    context.container.addMatchView(it)
                    /**
                     * bind data
                     */
                    (it as ITransView).preBindData(nextData!!)
                    Logger.i(TAG, "nextTrans${context.dataList[nextIndex].kind.value}")
                }
                /**
                 * make cur on top
                 */
                curTrans?.bringToFront()
            }
            Logger.i(TAG, "currentTrans${context.dataList[curIndex].kind.value}")
        }, {

            if (context.dataList[curIndex].kind !== TransitionSceneKindLocal.Default) {
                nextTrans?.let {
                    // The containment check stops a view already attached in the first callback
                    // from being added twice.
                    if (context.container.indexOfChild(it) == -1) {
                        context.container.addMatchView(it)
                        /**
                         * bind data
                         */
                        (it as ITransView).preBindData(nextData!!)
                        Logger.i(TAG, "nextTrans${context.dataList[nextIndex].kind.value}")
                    }
                }
            }
            // Stepping past the final index reaches the end branch at the top.
            handlerTrans(context, curIndex + 1)
        }, onBack)
    }

    /**
     * lastExitTransIndex comes from playTrans; it is -1 when every entry is entering, and for the
     * single default entry.
     */
    class TransContext(
        val container: ViewGroup,
        val playData: PlayData,
        val viewList: List<ITransView>,
        val dataList: List<TransitionSceneLocal>,
        val nextCreateBlock: () -> Unit,  /*用于在某个节点触发NextChunk 的create时机*/
        val nextStartBlock: () -> Unit,  /* 用于在某个节点触发NextChunk 的start时机*/
        val lastExitTransIndex: Int
    )
}

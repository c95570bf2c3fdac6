/*
 * Implements INoteService for the note module. It builds Note components, shows or force-closes
 * the note tips list widget over a container, and supplies preload tasks. onCreate and onDestroy
 * only defer to the interface defaults.
 */
package com.bytedance.edu.pony.lesson.note

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.service.INoteService
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.NoteBean

class NoteService: INoteService {
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(context: FragmentActivity) {
        super.onCreate(context)
    }

    override fun newComponent(param: ComponentParam): Note {
        return Note(param)
    }

    override fun displayNoteCardsList(container: ViewGroup, lessonPlayer: ILessonPlayer) {
        // A new widget is created on each call from the container's context, and
        // forceCloseNoteCardsList reaches it only through the class-level forceClose.
        NoteTipsListWidget(container.context).display(container, lessonPlayer)
    }

    override fun forceCloseNoteCardsList() {
        NoteTipsListWidget.forceClose()
    }

    override fun preload(context:Context, bean: Any): PreloadTask {
        // Only a NoteBean gets a custom task, which passes its noteContent to
        // ImageLoadUtil.preLoad. Any other bean falls back to the interface's default preload.
        if (bean is NoteBean) {
            return PreloadTask(
                task = {
                    ImageLoadUtil.preLoad(context, bean.noteContent)
                }
            )
        }
        return super.preload(context, bean)
    }
}

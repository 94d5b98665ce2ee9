/*
 * Tracks activities created after this collector is built and, on collect, writes each reachable
 * activity's view hierarchy as nested tag text split into chunks. Callbacks registered in init add
 * an entry on creation and drop it on destruction. Collect walks that list, and getViewTree
 * recurses through each root view, calling getImageInfo for image views.
 */
package com.garvolor.core_ui.exception_data_collector

import android.app.Activity
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.garvolor.core.utils.GarvolorExceptionHandler
import java.lang.ref.WeakReference
import javax.inject.Inject

class ViewTreeDataCollector @Inject constructor(
  private val application: Application
) : GarvolorExceptionHandler.ExceptionHandlerDataCollector {

  init {
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {
        weakActivities.add(WeakReference(a))
      }

      override fun onActivityDestroyed(a: Activity) {
        // Only the first entry whose referent is this activity is removed; cleared references are
        // not pruned here.
        weakActivities.find { it.get() == a }?.let {
          weakActivities.remove(it)
        }
      }


      override fun onActivityPaused(a: Activity) {}

      override fun onActivityResumed(a: Activity) {}

      override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}

      override fun onActivityStarted(a: Activity) {}

      override fun onActivityStopped(a: Activity) {}

    })
  }

  /**
   * Weak references keep no activity alive. An entry whose activity was collected without a
   * destroy callback stays in the list, and collect skips it.
   */
  private val weakActivities = mutableListOf<WeakReference<Activity>>()

  override fun collect(): List<String> {
    val result = mutableListOf<String>().also { list ->
      weakActivities.map {
        val activity = it.get()
        if (activity != null) {
          // The first chunk starts with the activity's toString line, so each dump begins with its
          // header.
          val treeList = mutableListOf<StringBuilder>(StringBuilder("$activity\n"))
          getViewTree(treeList, activity.window.decorView.rootView)
            .map { it.toString() }
            .let { viewList -> list.addAll(viewList) }
        }
      }
    }

    return if (result.isEmpty())
      listOf("ViewTreeTask: error: activity is not available!")
    else
      result
  }

  private fun getViewTree(treeList: MutableList<StringBuilder>, view: View, depth: Int = 0): MutableList<StringBuilder> {
    val shift = StringBuilder("")
    for (i in 0..depth) {
      shift.append("\t")
    }

    // A new chunk starts only once the current one already exceeds MAX_MSG_SIZE. So a chunk can
    // pass 500 characters by one view's line plus closing tags, and a group's opening and closing
    // tags may fall in different chunks.
    if (treeList.last().length > MAX_MSG_SIZE) {
      treeList.add(StringBuilder())
    }

    // Views with no resource id, or whose id has no entry name, make the lookup throw and are
    // shown as unknown.
    val id = try {
      application.resources.getResourceEntryName(view.id) ?: "unknown"
    } catch (e: Exception) {
      "unknown"
    }

    if (view is ViewGroup) {
      treeList.last().append("<${view.javaClass.simpleName} id=$id>\n")

      view.children.forEach { child ->
        getViewTree(treeList, child, depth + 1)
      }

      treeList.last().append("</${view.javaClass.simpleName}>\n")

    } else {
      treeList.last().append("<${view.javaClass.simpleName} id=$id ${if (view is ImageView) getImageInfo(view) else ""}/>\n")
    }

    return treeList
  }

  /**
   * Background and source are reported the same way, for example "bg=null , src=not_recycled" for
   * a view with no background and a live bitmap source.
   */
  private fun getImageInfo(view: ImageView): String {
    val backgroundInfo = when (val bg = view.background) {
      null -> "bg=null"
      is BitmapDrawable -> {
        val bitmap = bg.bitmap
        if (bitmap != null) {
          if (bitmap.isRecycled) {
            "bg=recycled"
          } else "bg=not_recycled"
        } else "bg=no_bitmap"
      }
      else -> "bg_${bg.javaClass.simpleName}"
    }

    val sourceInfo = when (val src = view.drawable) {
      null -> "src=null"
      is BitmapDrawable -> {
        val bitmap = src.bitmap
        if (bitmap != null) {
          if (bitmap.isRecycled) {
            "src=recycled"
          } else "src=not_recycled"
        } else "src=no_bitmap"
      }
      else -> "src_${src.javaClass.simpleName}"
    }

    return "$backgroundInfo , $sourceInfo"
  }

  companion object {
    private const val MAX_MSG_SIZE = 500
  }

}

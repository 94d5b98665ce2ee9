package com.garvolor.core_ui.exception_data_collector

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import com.garvolor.core.utils.GarvolorExceptionHandler
import javax.inject.Inject

class AppStateDataCollector @Inject constructor(
  private val application: Application
) : GarvolorExceptionHandler.ExceptionHandlerDataCollector {

  override fun collect(): List<String> {
    val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appTaskData = StringBuilder("AppTaskData:")

    // appTasks needs API 21; below it only the bare "AppTaskData:" header is reported.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      for (appTask in am.appTasks) {
        appTaskData.append("$appTask :INFO: ${appTask.taskInfo}")
      }
      appTaskData.append("\n")
    }

    // Get a handle to a Runtime object for the running application
    val runtime = Runtime.getRuntime()

    // Calculate used Java heap memory in mb.
    val usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L

    // Get the amount of memory occupied by the Java Heap (in mb).
    val totalMemInMB = runtime.totalMemory() / 1048576L

    // Calculate the free memory in the current Java heap (in mb).
    val freeMemInMB = runtime.freeMemory() / 1048576L

    // Get the max size of the Java heap in mb (m = 1024 * 1024)
    val maxHeapSizeInMB = runtime.maxMemory() / 1048576L

    // Calculate the available heap size in mb
    val availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB

    // getMemoryInfo fills the passed object in place. These figures cover the whole device, not
    // this process.
    val memoryInfo = ActivityManager.MemoryInfo().apply { am.getMemoryInfo(this) }

    val memDataInString =
      "MemoryInfo: availMem: ${memoryInfo.availMem / 1048576L}, totalMem: ${memoryInfo.totalMem / 1048576L}, threshold: ${memoryInfo.threshold / 1048576L}, lowMemory: ${memoryInfo.lowMemory}" +
          "\nRuntimeMemoryInfo: totalMemInMB: $totalMemInMB freeMemInMB: $freeMemInMB ,usedMemInMB:$usedMemInMB ,maxHeapSizeInMB: $maxHeapSizeInMB ,availHeapSizeInMB: $availHeapSizeInMB\n"

    // Task and memory data are returned as one single entry.
    return listOf(appTaskData.toString() + memDataInString)
  }
}

/*
 * Base fragment that inflates layoutRes without attaching it to the container. It adds LiveData
 * observe helpers that use the fragment as lifecycle owner. Each helper first removes every
 * observer this fragment registered on that LiveData, so calling it again replaces the earlier
 * observer.
 */
package com.garvolor.core_ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

abstract class BaseFragment : Fragment(), HandleBack {
    abstract val layoutRes: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutRes, container, false)

    /**
     * By default back presses do nothing; subclasses override to react.
     */
    override fun onBackPressed() {
    }

    fun <T> LiveData<T>.observe(observer: (T) -> Unit) {
        removeObservers(this@BaseFragment)
        observe(
            this@BaseFragment,
            Observer<T> {
                observer(it)
            }
        )
    }

    fun <T> LiveData<T>.observeSafe(observer: (T) -> Unit) {
        removeObservers(this@BaseFragment)
        observe(
            this@BaseFragment,
            Observer<T> {
                // Null values are dropped rather than passed on.
                if (it != null) observer(it)
            }
        )
    }

    fun <T> LiveData<T>.observeSync(observer: (T) -> Unit) {
        removeObservers(this@BaseFragment)
        // The current value is delivered at once, then only changed values. If "a" is delivered
        // immediately, a redelivered "a" is skipped, but "b" passes.
        var prev: T? = null
        value?.let {
            prev = it
            observer(it)
        }
        observe(
            this@BaseFragment,
            Observer {
                it?.let {
                    if (prev != it) {
                        prev = it
                        observer(it)
                    }
                }
            }
        )
    }
}

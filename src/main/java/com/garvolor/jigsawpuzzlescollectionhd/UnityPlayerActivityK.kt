/*
 * Connects an activity to the ad managers. onCreate hands the activity to the general and
 * interstitial managers. It then starts coroutines in the activity's lifecycleScope: one
 * initializes the banner for non-premium users, one shows or hides it from the combined premium
 * and visibility flows, and one places each emitted banner view in a right or bottom slot. Each
 * view step that needs measured sizes either runs at once or waits for the next layout pass. The
 * class holds no activity reference, so every coroutine it starts ends with the scope of the
 * activity passed in.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import com.evvitia.cut.gdpr2.AdvtPluginK
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.core_ui.removeFromParent
import com.garvolor.core_ui.show
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@Singleton
class UnityPlayerActivityK @Inject constructor(
    private val advtPlugin: AdvtPluginK,
    private val adsManager: AdvertisingApi.IAdvertisingManager,
    private val bannerManager: AdvertisingApi.IBannerManager,
    private val interstitialManager: AdvertisingApi.IInterstitialManager
) {

  // Banner is shown only for non-premium users when banner visibility is requested
  private val bannerVisibility: Flow<Boolean> =
      advtPlugin.hasPremiumFlow.combine(advtPlugin.bannerVisibilityFlow) { hasPremium, bannerVisible ->
        !hasPremium && bannerVisible
      }

  /**
   * Expects the activity's layout to already hold bannerPlacementRight, bannerPlacementBottom,
   * bannerContainer and mainActivityContainer; findViewById returns null for a missing id, and
   * these results are used without null checks.
   */
  fun onCreate(activity: AppCompatActivity, savedInstanceState: Bundle?) {
    adsManager.onActivityCrated(activity.lifecycleScope, activity)
    interstitialManager.onActivityCreated(activity.lifecycleScope, activity)

    //Banner
    activity.lifecycleScope.launch {

      // Each false emission calls initBannerContainer again, so repeated false values start
      // another banner initialization each time.
      advtPlugin.hasPremiumFlow.collect { hasPremium ->
        if (hasPremium.not()) {
          initBannerContainer(activity)
        }
      }
    }

    //Banner Control
    activity.lifecycleScope.launch {
      // combine emits only after both source flows have emitted once, so the banner is neither
      // shown nor hidden before then.
      bannerVisibility.collect { shouldVisible ->
        if (shouldVisible) {
          bannerManager.showBanner()
        } else {
          bannerManager.hideBanner()
        }
      }
    }

    // launchWhenResumed suspends this collector while the activity is not resumed, so the view
    // work below runs only in the resumed state.
    activity.lifecycleScope.launchWhenResumed {
      bannerManager.bannerViewFlow.collect { banner ->
        val isTabletInPortrait = activity.resources.getBoolean(R.bool.isTablet)
        val targetBannerPlacement = if (isTabletInPortrait) {
          activity.findViewById<FrameLayout>(R.id.bannerPlacementRight)
        } else {
          activity.findViewById(R.id.bannerPlacementBottom)
        }
        val bannerContainer = activity.findViewById<FrameLayout>(R.id.bannerContainer)

        // Clearing on every emission drops the previous banner; a null banner leaves the slot
        // empty.
        targetBannerPlacement.removeAllViews()

        // The attach reads measured sizes, so it runs now only if bannerContainer has finished a
        // layout with none pending; otherwise it waits for that container's next layout.
        if (ViewCompat.isLaidOut(bannerContainer) && !bannerContainer.isLayoutRequested) {
          if (banner != null) {
            targetBannerPlacement.show()

            // A view can have only one parent, and addView throws if the banner is still attached
            // elsewhere.
            banner.removeFromParent()
            (banner as? ViewGroup)?.clipChildren = false
            targetBannerPlacement.addView(banner)
            // Marks the slot for re-measurement so measuredWidth and measuredHeight reflect the
            // new child before the rotation math uses them.
            targetBannerPlacement.forceLayout()
            targetBannerPlacement.requestLayout()

            // Rotating -90° about the top-left corner turns the banner vertical, extending upward
            // from its origin. For a slot of 100×1000 and a 320×50 banner, translationY = 1000 -
            // (1000 - 320)/2 = 660, so the banner spans y 340..660. translationX = (100 - 50)/2 =
            // 25, which centres it horizontally.
            if (isTabletInPortrait) {
              if (ViewCompat.isLaidOut(banner) && !banner.isLayoutRequested) {
                banner.apply {
                  pivotX = 0f
                  pivotY = 0f
                  rotation = -90f
                  translationY = (targetBannerPlacement.measuredHeight - (targetBannerPlacement.measuredHeight - width) / 2f)
                  translationX = ((targetBannerPlacement.measuredWidth - height) / 2f)
                }
              } else {
                // Before its first layout the banner's width and height are 0, so the rotation
                // waits until the banner has been laid out.
                banner.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                  override fun onLayoutChange(
                      view: View,
                      left: Int,
                      top: Int,
                      right: Int,
                      bottom: Int,
                      oldLeft: Int,
                      oldTop: Int,
                      oldRight: Int,
                      oldBottom: Int
                  ) {
                    // Removing the listener first makes it one-shot, so later layouts do not
                    // re-apply the transform.
                    view.removeOnLayoutChangeListener(this)
                    banner.apply {
                      pivotX = 0f
                      pivotY = 0f
                      rotation = -90f
                      translationY = (targetBannerPlacement.measuredHeight - (targetBannerPlacement.measuredHeight - width) / 2f)
                      translationX = ((targetBannerPlacement.measuredWidth - height) / 2f)
                    }
                  }
                })
              }
            }
          }
        } else {
          // The listener keeps the banner and slot of this emission, so the attach uses them even
          // if it runs after a newer emission.
          bannerContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
              view.removeOnLayoutChangeListener(this)
              if (banner != null) {
                targetBannerPlacement.show()

                banner.removeFromParent()
                (banner as? ViewGroup)?.clipChildren = false
                targetBannerPlacement.addView(banner)
                targetBannerPlacement.forceLayout()
                targetBannerPlacement.requestLayout()

                if (isTabletInPortrait) {
                  if (ViewCompat.isLaidOut(banner) && !banner.isLayoutRequested) {
                    banner.apply {
                      pivotX = 0f
                      pivotY = 0f
                      rotation = -90f
                      translationY = (targetBannerPlacement.measuredHeight - (targetBannerPlacement.measuredHeight - width) / 2f)
                      translationX = ((targetBannerPlacement.measuredWidth - height) / 2f)
                    }
                  } else {
                    banner.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                      override fun onLayoutChange(
                          view: View,
                          left: Int,
                          top: Int,
                          right: Int,
                          bottom: Int,
                          oldLeft: Int,
                          oldTop: Int,
                          oldRight: Int,
                          oldBottom: Int
                      ) {
                        view.removeOnLayoutChangeListener(this)
                        banner.apply {
                          pivotX = 0f
                          pivotY = 0f
                          rotation = -90f
                          translationY = (targetBannerPlacement.measuredHeight - (targetBannerPlacement.measuredHeight - width) / 2f)
                          translationX = ((targetBannerPlacement.measuredWidth - height) / 2f)
                        }
                      }
                    })
                  }
                }
              }
            }
          })
        }
      }
    }

  }

  /**
   * Sizes the banner from mainActivityContainer. On tablets the width is the shorter side, so a
   * 1600×2560 container gives 1600 in either orientation; on phones it is the measured width. The
   * height is banner_size rounded up, e.g. 50.4px gives 51. These sizes go to
   * bannerManager.initBanner with bannerContainer as the host.
   */
  private fun initBannerContainer(activity: AppCompatActivity) {
    activity.lifecycleScope.launchWhenResumed {
      val container = activity.findViewById<FrameLayout>(R.id.mainActivityContainer)
      if (ViewCompat.isLaidOut(container) && !container.isLayoutRequested) {
        val deviceWidth =
            if (activity.resources.getBoolean(R.bool.isTablet))
              min(container.measuredWidth, container.measuredHeight)
            else
              container.measuredWidth
        val deviceHeight =
            ceil(activity.resources.getDimension(R.dimen.banner_size)).toInt()
        bannerManager.initBanner(
            activity.lifecycleScope,
            activity,
            activity.findViewById<ViewGroup>(R.id.bannerContainer),
            deviceWidth,
            deviceHeight
        )
      } else {
        // doOnLayout runs the block once after the container's next layout, when its measured
        // sizes are valid.
        container.doOnLayout {
          val deviceWidth =
              if (activity.resources.getBoolean(R.bool.isTablet))
                min(it.measuredWidth, it.measuredHeight)
              else
                it.measuredWidth
          val deviceHeight =
              ceil(activity.resources.getDimension(R.dimen.banner_size)).toInt()
          bannerManager.initBanner(
              activity.lifecycleScope,
              activity,
              activity.findViewById<ViewGroup>(R.id.bannerContainer),
              deviceWidth,
              deviceHeight
          )
        }
      }
    }
  }

}

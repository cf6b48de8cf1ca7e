/*
 * Computes once, when the class loads, whether hardware acceleration counts as supported on this
 * device by checking its lowercased model against a fixed list.
 */
package com.ixtatix.platform.base.libcommon

import android.os.Build
import java.util.Locale

internal class HardwareAcceleratedUtils private constructor() {
    companion object {
        /**
         * Matching is exact: a model reported as "Redmi 6A" is excluded, but "Redmi 6A Pro" is
         * not.
         */
        private val hardwareAcceleratedCrashDevices = listOf(
            "redmi 6a",
            "vivo 1816", "vivo 1814", "vivo 1803", "vivo 1812", "vivo 1802", "vivo 1726",
            "flare_s7_prime", "cubot_j3",
            "star_plus",
            "hisense f17", "s13",
            "p32",
            "a32f",
            "s32 mini", "itel-s33",
            "f1",
            "a30s", "a30", "a7y18lte",
            "m20lte", "a10", "a40", "m30lte",
            "infinix-x604_sprout",
            "a20", "a51",
            "a50",
            "vivo 1812_19", "vivo 1820_19"
        )

        /**
         * 根据机型判断是否支持硬件加速
         */
        @JvmStatic
        val IS_SUPPORT_HARDWARE_ACCELERATED = !hardwareAcceleratedCrashDevices.contains(
            Build.MODEL.lowercase(Locale.US)
        )
    }
}

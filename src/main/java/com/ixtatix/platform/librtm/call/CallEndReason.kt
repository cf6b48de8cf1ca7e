/*
 * Lists why a call ended, pairs each reason with an integer code, and converts codes back to
 * reasons.
 */
package com.ixtatix.platform.librtm.call

import kotlin.jvm.JvmStatic

enum class CallEndReason(val value: Int) {
    /*
    取消拨打
    */
    CANCEL(0),

    /*
    被取消拨打
    */
    BE_CANCEL(1),

    /*
    拒接
    */
    DENIED(2),

    /*
    被拒接
    */
    BE_DENIED(3),

    /*
     * 挂断电话 来电方
     */
    HANGUP_BY_CALLER(4),

    /**
     * 挂断电话 被来电方
     */
    BE_HANGUP_BY_CALLER(5),


    /*
     * 挂断电话 去电方
     */
    HANGUP_BY_RECEIVER(6),

    /**
     * 挂断电话 被去电方
     */
    BE_HANGUP_BY_RECEIVER(7),

    /*
     * 未接通-对方无应答
     */
    NO_ANSWER(8),
    /*
 * 未接来电
 */
    MISSED(9),;

    companion object {
        @JvmStatic
        fun getReason(value: Int): CallEndReason? {
            // Maps each code from 0 through 9 to the reason declared with that value. Any other
            // number, such as 10 or -1, yields null, so callers must handle an unknown code.
            return when (value) {
                0 -> CANCEL
                1 -> BE_CANCEL
                2 -> DENIED
                3 -> BE_DENIED
                4 -> HANGUP_BY_CALLER
                5 -> BE_HANGUP_BY_CALLER
                6 -> HANGUP_BY_RECEIVER
                7 -> BE_HANGUP_BY_RECEIVER
                8 -> NO_ANSWER
                9 -> MISSED
                else -> null
            }

        }
    }
}

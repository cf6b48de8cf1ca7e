/*
 * Review-state codes for images: passed, pending and failed, numbered one to three.
 */
package com.ixtatix.platform.olauser.edit.bean

class ImageCheckStatus {
    companion object {

        // 审核通过
        const val CHECK_PASSED = 1

        //审核中
        const val CHECK_WAITTING = 2

        // 审核未通过
        const val CHECK_FAIL = 3
    }
}

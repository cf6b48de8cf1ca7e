/*
 * Holds whether an email is available, false unless set otherwise.
 */
package com.ixtatix.platform.login.repo.bean

class EmailState(
    var available: Boolean = false,
) {
}

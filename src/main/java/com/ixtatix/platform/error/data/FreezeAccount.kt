package com.ixtatix.platform.error.data

/** The details of a frozen account, as handed to CommonErrorResponseProcessor.onAccountFreeze. */
class FreezeAccount

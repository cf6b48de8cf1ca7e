package com.ixtatix.platform.store.repo

/**
 * Body for IStoreProductService.queryProductList, paged like RequestMatch; query carries the appCode.
 */
data class ProductRequest(var pageNum: Int, var pageSize: Int, var query: Map<String, String>)

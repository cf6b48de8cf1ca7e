package com.ixtatix.platform.media.preview

/**
 * The preview of the selection (opened without extra_item); see AlbumPreviewActivity.
 */
class SelectedPreviewActivity : AlbumPreviewActivity()

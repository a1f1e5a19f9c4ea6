/*
 * Holds four home-page key strings for image search and photo choice as private constants, each
 * read through a getter with no backing field. Getter order differs from constant order, so pair
 * them by the constant returned.
 */
package app.strings

object HomeStrings {

    private val HOME_PAGE_SEARCH_BY_IMAGE_TEXT = "home_page_search_by_image_text"
    private val HOME_PAGE_TAKE_PHOTO_TEXT = "home_page_take_photo_text"
    private val HOME_PAGE_PHOTO_LIBRARY_TEXT = "home_page_photo_library_text"
    private val HOME_PAGE_SUGGESTED_IMAGE_HEADER = "home_page_suggested_image_header"

    val homePagePhotoLibraryText: String get() = HOME_PAGE_PHOTO_LIBRARY_TEXT
    val homePageSuggestedImageHeader: String get() = HOME_PAGE_SUGGESTED_IMAGE_HEADER
    val homePageTakePhotoText: String get() = HOME_PAGE_TAKE_PHOTO_TEXT
    val homePageSearchByImageText: String get() = HOME_PAGE_SEARCH_BY_IMAGE_TEXT
}

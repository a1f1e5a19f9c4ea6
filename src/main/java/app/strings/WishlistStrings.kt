/*
 * Holds wishlist key strings as private constants; five getters with no backing field return them
 * unchanged, in alphabetical order. The empty-state title and description are separate keys, as
 * are the item-added and item-removed notices, so each can carry its own text.
 */
package app.strings

object WishlistStrings {
    private val WISHLIST_PAGE_TITLE: String = "wishlist_page_title"
    private val WISHLIST_PAGE_NAV_TITLE: String = "wishlist_page_nav_title"
    private val WISHLIST_PAGE_EMPTY_TITLE: String = "wishlist_page_empty_title"
    private val WISHLIST_PAGE_EMPTY_DESCRIPTION: String = "wishlist_page_empty_description"
    private val WISHLIST_PAGE_ITEM_ADDED_TEXT: String = "wishlist_page_item_added_text"
    private val WISHLIST_PAGE_ITEM_REMOVED_TEXT: String = "wishlist_page_item_removed_text"

    val wishlistPageEmptyDescription: String get() = WISHLIST_PAGE_EMPTY_DESCRIPTION
    val wishlistPageEmptyTitle: String get() = WISHLIST_PAGE_EMPTY_TITLE
    val wishlistPageItemAddedText: String get() = WISHLIST_PAGE_ITEM_ADDED_TEXT
    val wishlistPageItemRemovedText: String get() = WISHLIST_PAGE_ITEM_REMOVED_TEXT
    val wishlistPageNavTitle: String get() = WISHLIST_PAGE_NAV_TITLE
}

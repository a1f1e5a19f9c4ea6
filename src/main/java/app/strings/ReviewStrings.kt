/*
 * Holds all twenty-one key strings for product reviews and the reviews page as private constants,
 * each exposed by a getter with no backing field that returns it unchanged. The keys fall under
 * two literal prefixes, product_review_ and reviews_page_, and each property name is its literal
 * in camel case. The getters are grouped by prefix rather than in declaration order, so pair each
 * getter with its constant by name, not by position.
 */
package app.strings

object ReviewStrings {

    /**
     * The product_review_ keys cover the form's title, its post button, and the labels for the
     * name, email and comment fields.
     */
    private val PRODUCT_REVIEW_TITLE = "product_review_title"
    private val PRODUCT_REVIEW_POST_BUTTON_TITLE = "product_review_post_button_title"
    private val REVIEWS_PAGE_LABEL_WRITE_REVIEW_DESCRIPTION = "reviews_page_label_write_review_description"
    private val REVIEWS_PAGE_TITLE = "reviews_page_title"
    private val PRODUCT_REVIEW_NAME = "product_review_name"
    private val PRODUCT_REVIEW_EMAIL = "product_review_email"
    private val PRODUCT_REVIEW_YOUR_COMMENT = "product_review_your_comment"
    /**
     * From here to the ratings key, the literals name field checks: empty fields, review title and
     * message, name, email, valid email, comment and rating.
     */
    private val REVIEWS_PAGE_FIELDS_CANT_EMPTY_TEXT = "reviews_page_fields_cant_empty_text"
    private val REVIEWS_PAGE_TITLE_FOR_REVIEW = "reviews_page_title_for_review"
    private val REVIEWS_PAGE_TITLE_MESSAGE_TEXT = "reviews_page_title_message_text"
    private val REVIEWS_PAGE_NAME_FOR_REVIEW = "reviews_page_name_for_review"
    private val REVIEWS_PAGE_EMAIL_FOR_REVIEW = "reviews_page_email_for_review"
    private val REVIEWS_PAGE_VALID_EMAIL_FOR_REVIEW = "reviews_page_valid_email_for_review"
    private val REVIEWS_PAGE_ENTER_COMMENT_TEXT = "reviews_page_enter_comment_text"
    private val REVIEWS_PAGE_RATINGS_CANT_EMPTY_TEXT = "reviews_page_ratings_cant_empty_text"
    /**
     * The popup keys label a choice between taking a photo and picking one from the gallery, shown
     * under a popup title.
     */
    private val REVIEWS_PAGE_LABEL_POPUP_TITLE = "reviews_page_label_popup_title"
    private val REVIEWS_PAGE_LABEL_POPUP_TAKE_PHOTO = "reviews_page_label_popup_take_photo"
    private val REVIEWS_PAGE_LABEL_POPUP_CHOOSE_FROM_GALLERY = "reviews_page_label_popup_choose_from_gallery"
    /**
     * These are the header, total-count and no-more-views labels; the last literal reads
     * no_more_views, and its property keeps that wording.
     */
    private val REVIEWS_PAGE_LABEL_HEADER_TITLE = "reviews_page_label_header_title"
    private val REVIEWS_PAGE_LABEL_TOTAL_COUNT = "reviews_page_label_total_count"
    private val REVIEWS_PAGE_LABEL_NO_MORE_VIEWS = "reviews_page_label_no_more_views"


    val productReviewYourComment: String get() = PRODUCT_REVIEW_YOUR_COMMENT
    val productReviewEmail: String get() = PRODUCT_REVIEW_EMAIL
    val productReviewName: String get() = PRODUCT_REVIEW_NAME
    val productReviewPostButtonTitle: String get() = PRODUCT_REVIEW_POST_BUTTON_TITLE
    val productReviewTitle: String get() = PRODUCT_REVIEW_TITLE
    val reviewsPageEmailForReview: String get() = REVIEWS_PAGE_EMAIL_FOR_REVIEW
    val reviewsPageEnterCommentText: String get() = REVIEWS_PAGE_ENTER_COMMENT_TEXT
    val reviewsPageLabelHeaderTitle: String get() = REVIEWS_PAGE_LABEL_HEADER_TITLE
    val reviewsPageLabelNoMoreViews: String get() = REVIEWS_PAGE_LABEL_NO_MORE_VIEWS
    val reviewsPageLabelPopupChooseFromGallery: String get() = REVIEWS_PAGE_LABEL_POPUP_CHOOSE_FROM_GALLERY
    val reviewsPageLabelPopupTakePhoto: String get() = REVIEWS_PAGE_LABEL_POPUP_TAKE_PHOTO
    val reviewsPageLabelPopupTitle: String get() = REVIEWS_PAGE_LABEL_POPUP_TITLE
    val reviewsPageLabelTotalCount: String get() = REVIEWS_PAGE_LABEL_TOTAL_COUNT
    val reviewsPageLabelWriteReviewDescription: String get() = REVIEWS_PAGE_LABEL_WRITE_REVIEW_DESCRIPTION
    val reviewsPageNameForReview: String get() = REVIEWS_PAGE_NAME_FOR_REVIEW
    val reviewsPageTitle: String get() = REVIEWS_PAGE_TITLE
    val reviewsPageFieldsCantEmptyText: String get() = REVIEWS_PAGE_FIELDS_CANT_EMPTY_TEXT
    val reviewsPageTitleForReview: String get() = REVIEWS_PAGE_TITLE_FOR_REVIEW
    val reviewsPageRatingsCantEmptyText: String get() = REVIEWS_PAGE_RATINGS_CANT_EMPTY_TEXT
    val reviewsPageValidEmailForReview: String get() = REVIEWS_PAGE_VALID_EMAIL_FOR_REVIEW
    val reviewsPageTitleMessageText: String get() = REVIEWS_PAGE_TITLE_MESSAGE_TEXT
}

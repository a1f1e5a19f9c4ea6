/*
 * Collects a product review: rating, name, email, title, comment and up to three photos. It then
 * posts the review through ProductReviewViewModel. Name and email are prefilled from the signed-in
 * user. Photos come from the camera or gallery through choosePhoto and onActivityResult, and are
 * kept in photos, which the image adapter displays. On a successful post, points may be redeemed,
 * result 101 is returned and the screen closes.
 */
package com.qualaro.robin.kotlin.ui.productreview.activity

import analytics2.AppUtils
import analytics2.LanguageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.ProductReviewBody
import app.strings.ReviewStrings
import app.ui.gallery.ImageListAdapter
import app.viewmodel.ProductReviewViewModel
import app.viewmodels.ProductReviewViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.UserSession
import com.qualaro.robin.activity.ProductDetailsActivity
import com.qualaro.robin.kotlin.MyApplicationKt
import java.io.ByteArrayOutputStream
import org.json.JSONArray

class ProductReviewActivityKt : AppCompatActivity() {

    private var productId: String? = null
    /**
     * Holds the chosen bitmaps. It is read by the upload step and passed to imageAdapter after
     * every change.
     */
    private val photos = ArrayList<Bitmap>()
    private lateinit var imageAdapter: ImageListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId = intent.getStringExtra("productID")
        setContentView(R.layout.activity_product_review)
        AppUtils.setupToolbar(this, say(ReviewStrings.reviewsPageLabelHeaderTitle, R.string.write_review_title))
        val user = UserSession.getCurrentUser()
        val name = field(R.id.reviewName, ReviewStrings.productReviewName, R.string.review_name_hint).apply { setText(user?.name) }
        val email = field(R.id.reviewEmail, ReviewStrings.productReviewEmail, R.string.review_email_hint).apply { setText(user?.email) }
        val title = field(R.id.reviewTitle, ReviewStrings.productReviewTitle, R.string.review_title_hint)
        val comment = field(R.id.reviewComment, ReviewStrings.productReviewYourComment, R.string.review_comment_hint)
        val rating = findViewById<RatingBar>(R.id.reviewRating)
        // The first callback opens the photo chooser. The second removes the photo at the given
        // index and passes the updated list back to the adapter.
        imageAdapter = ImageListAdapter(this, { _, _ -> choosePhoto() }, { photos.removeAt(it); imageAdapter.setBitmaps(photos) })
        imageAdapter.setEditMode(true)
        findViewById<RecyclerView>(R.id.reviewPhotos).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = imageAdapter
        }
        val viewModel = ViewModelProvider(this, ProductReviewViewModelFactory(this))[ProductReviewViewModel::class.java]
        val post = findViewById<Button>(R.id.reviewPostButton)
        post.text = say(ReviewStrings.productReviewPostButtonTitle, R.string.review_post)
        post.setOnClickListener {
            // The first failing check wins, in the order shown. A zero rating has no field to
            // mark, so it only produces the toast. Email is checked for blank before format.
            val problem: Pair<EditText?, String>? = when {
                rating.rating == 0f -> null to say(ReviewStrings.reviewsPageRatingsCantEmptyText, R.string.review_rating_required)
                name.text.isBlank() -> name to say(ReviewStrings.reviewsPageNameForReview, R.string.review_name_required)
                email.text.isBlank() -> email to say(ReviewStrings.reviewsPageEmailForReview, R.string.review_email_required)
                !AppUtils.isValidEmail(email.text.trim()) -> email to say(ReviewStrings.reviewsPageValidEmailForReview, R.string.review_email_invalid)
                title.text.isBlank() -> title to say(ReviewStrings.reviewsPageTitleForReview, R.string.review_title_required)
                comment.text.isBlank() -> comment to say(ReviewStrings.reviewsPageEnterCommentText, R.string.review_comment_required)
                else -> null
            }
            if (problem != null) {
                problem.first?.apply { error = problem.second; requestFocus() }
                Toast.makeText(this, problem.second, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Each photo is compressed to JPEG at quality 80, Base64-encoded without line breaks
            // and prefixed as a data URI. All of them are sent as one JSON array string.
            val files = JSONArray(photos.map { photo ->
                val out = ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
            }).toString()
            // Disabled while the request runs so a second tap can't post again. It is re-enabled
            // only in the failure callback.
            post.isEnabled = false
            // toInt truncates, so a 4.5 rating is sent as "4". A null product id or a missing
            // current product name becomes an empty string.
            viewModel.submitReview(ProductReviewBody(AppConfig.APP_ID, name.text.trim().toString(), email.text.trim().toString(), productId ?: "",
                rating.rating.toInt().toString(), title.text.trim().toString(), comment.text.trim().toString(),
                ProductDetailsActivity.currentProduct?.name ?: "", files), {
                // Points redemption runs only after a successful post, only with growave enabled
                // and only for a signed-in user. Its failure is logged, not shown.
                if (AppSettings.growaveEnabled && user != null) {
                    viewModel.redeemEarnPoints(user.email, "review", {}, { MyApplicationKt.logException(it, false) })
                }
                setResult(101)
                finish()
            }, {
                post.isEnabled = true
                MyApplicationKt.logException(it, false)
                Toast.makeText(this, getString(R.string.judgeme_warning_message), Toast.LENGTH_LONG).show()
            })
        }
    }

    private fun say(key: String, @StringRes default: Int): String = LanguageManager.translateOrDefault(key, getString(default))

    private fun field(id: Int, key: String, @StringRes hint: Int): EditText = findViewById<EditText>(id).apply { this.hint = say(key, hint) }

    private fun choosePhoto() {
        // Taps beyond three photos are ignored silently.
        if (photos.size >= 3) return
        val options = arrayOf(say(ReviewStrings.reviewsPageLabelPopupTakePhoto, R.string.review_take_photo),
            say(ReviewStrings.reviewsPageLabelPopupChooseFromGallery, R.string.review_choose_photo))
        // The chosen item index doubles as the request code: 0 for the camera, 1 for the gallery.
        // onActivityResult relies on this.
        AlertDialog.Builder(this).setTitle(say(ReviewStrings.reviewsPageLabelPopupTitle, R.string.review_add_photo)).setItems(options) { _, which ->
            startActivityForResult(if (which == 0) Intent(MediaStore.ACTION_IMAGE_CAPTURE) else Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), which)
        }.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        // The camera result is a bitmap in the "data" extra. The gallery result is a content URI
        // decoded from a stream. A null bitmap is dropped.
        val photo = if (requestCode == 0) data.extras?.get("data") as? Bitmap
        else data.data?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        if (photo != null) {
            photos.add(photo)
            imageAdapter.setBitmaps(photos)
        }
    }
}

/*
 * Gives typed access to the three text views of one credit-history row (comment, credit and date)
 * inside a ConstraintLayout root. inflate builds the row from its layout and hands it to bind.
 * bind looks up each child by id in a fixed order and throws on the first one absent. The
 * resulting object only holds references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;
import com.qualaro.widget.other.FontTextView;

/**
 * It is final and can only be obtained through inflate or bind, because the constructor is
 * private.
 */
public final class CreditHistoryRepeatlistBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FontTextView commentText;

    @NonNull
    public final FontTextView creditText;

    @NonNull
    public final FontTextView dateText;

    /**
     * Holds the same object as rootView, because bind casts the one root view twice; getRoot
     * returns rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    private CreditHistoryRepeatlistBinding(@NonNull ConstraintLayout rootView,
            @NonNull FontTextView commentText, @NonNull FontTextView creditText,
            @NonNull FontTextView dateText, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.commentText = commentText;
        this.creditText = creditText;
        this.dateText = dateText;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditHistoryRepeatlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so parent only supplies layout params, then adds the
        // view itself when asked; bind always receives the row root, not the parent.
        View root = inflater.inflate(R.layout.credit_history_repeatlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditHistoryRepeatlistBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so that after a break out of the block the error names
        // the first view that was not found.
        int id;
        missingId: {
            id = R.id.comment;
            FontTextView commentText = ViewBindings.findChildViewById(rootView, id);
            if (commentText == null) {
                break missingId;
            }

            id = R.id.creditText;
            FontTextView creditText = ViewBindings.findChildViewById(rootView, id);
            if (creditText == null) {
                break missingId;
            }

            id = R.id.dateTxt;
            FontTextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            // These casts throw ClassCastException if the row root is not a ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new CreditHistoryRepeatlistBinding((ConstraintLayout) rootView, commentText,
                    creditText, dateText, root);
        }
        // Reached only through a break. For example, a row that has comment and creditText but
        // lacks dateTxt fails here with the resource name of dateTxt in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

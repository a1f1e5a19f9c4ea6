/*
 * Shows blog posts in a list, each row giving a title, author, a shortened timestamp, a plain-text
 * excerpt of the body and an optional image. The constructor reads display settings once from the
 * "blog" entry of AppSettings.addonConfigJson into fields that every later getView call uses.
 * getView decodes each post's body HTML to plain text with an extra pass that removes image tags.
 * It also caches the row's views in a BlogViewHolder kept in the view tag. setBlogPosts swaps the
 * backing list without notifying the list view.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import analytics2.PicassoProvider;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.model.BlogPost;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;
import com.qualaro.widget.other.ResizableImageView;

import java.util.List;

import org.json.JSONObject;

public class BlogAdapter extends BaseAdapter {


    /**
     * Backing list read by getCount, getItem and getView; the adapter keeps the caller's reference
     * rather than copying it.
     */
    private List<BlogPost> blogPosts;
    /**
     * Defaults used when the config has no "blog" entry or reading it fails.
     */
    Boolean showAuthor = true, showTimestamp = true;
    Boolean titleAllCaps = false;
    int lines = 3;
    private Context context;


    public BlogAdapter(Context context, List<BlogPost> blogPosts) {
        this.context = context;
        this.blogPosts = blogPosts;
        try {
            // The keys are read in order and getBoolean/getInt throw on a missing key, so a
            // failure partway keeps the values already read. For example, if "show_timestamp" is
            // missing, showAuthor comes from the config but titleAllCaps and lines stay at their
            // defaults.
            if (AppSettings.addonConfigJson.has("blog")) {
                JSONObject blogConfig = AppSettings.addonConfigJson.getJSONObject("blog");
                showAuthor = blogConfig.getBoolean("show_author");
                showTimestamp = blogConfig.getBoolean("show_timestamp");
                titleAllCaps = blogConfig.getBoolean("title_auto_caps");
                lines = blogConfig.getInt("lines");
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }
    }

    /**
     * Returns null or empty input as is; otherwise keeps at most the first length characters. With
     * length 10, a 25-character string becomes its first 10 characters and an 8-character string
     * is returned unchanged.
     */
    public String truncate(String str, int length) {
        if (!TextUtils.isEmpty(str))
            return str.length() >= length ? str.substring(0, length) : str;
        else
            return str;
    }

    /**
     * Html.fromHtml turns markup into text, then newlines, non-breaking spaces and U+FFFC object
     * replacement characters (left where images were) become spaces, so the excerpt stays on one
     * run of text before trimming.
     */
    public CharSequence stripHtml(String htmlString) {
        return Html.fromHtml(htmlString).toString().replace('\n', ' ')
                .replace('\u00A0', ' ').replace('\uFFFC', ' ').trim();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BlogViewHolder holder;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The first use of a row inflates it and caches its child views in the tag, and recycled
        // rows reuse that cache. Every field is therefore set again below, including visibility,
        // so nothing carries over from a previous post.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.template_blog_item, null);
            holder = new BlogViewHolder();
            holder.titleText = convertView.findViewById(R.id.blog_list_text);
            holder.authorText = convertView.findViewById(R.id.author_text);
            holder.createdAtText = convertView.findViewById(R.id.created_at_text);
            holder.descriptionText = convertView.findViewById(R.id.description_text);
            holder.blogImage = convertView.findViewById(R.id.blog_image);
            convertView.setTag(holder);

        } else {
            holder = (BlogViewHolder) convertView.getTag();

        }


        holder.titleText.setText(blogPosts.get(position).getTitle());
        // Uppercasing is done on the text just set, using the default locale.
        if (titleAllCaps) {
            holder.titleText.setText(holder.titleText.getText().toString().toUpperCase());
        }
        String bodyHtml = blogPosts.get(position).getBody_html();
        // The body is decoded once here, so escaped image markup becomes literal tag text. The
        // regex then removes any "<img ...>" or "</img>" text before stripHtml decodes it a second
        // time.
        String decodedString = Html.fromHtml(bodyHtml).toString();
        decodedString = decodedString.replaceAll("(<(/)img>)|(<img.+?>)", ""); //html tags for images
        String raw = stripHtml(decodedString).toString();
        holder.descriptionText.setText(raw);
        // Visibility follows the raw HTML, not the stripped text, so a body holding only an image
        // keeps an empty but visible description.
        if (bodyHtml.isEmpty()) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
        }
        holder.descriptionText.setLines(lines);

        String createdAt = blogPosts.get(position).getCreated_at();
        // Keeps only the first 10 characters of the creation timestamp.
        holder.createdAtText.setText(truncate(createdAt, 10));
        holder.authorText.setText(blogPosts.get(position).getAuthor());

        holder.authorText.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        holder.createdAtText.setVisibility(showTimestamp ? View.VISIBLE : View.GONE);


        try {
            // A null image source hides the image view; any other value shows it and hands the
            // load to the shared Picasso instance. Exceptions from either branch are logged and
            // the row is still returned.
            if (blogPosts.get(position).getImageSrc() == null) {
                holder.blogImage.setVisibility(View.GONE);
            } else {
                holder.blogImage.setVisibility(View.VISIBLE);
                PicassoProvider.getPicasso(context).load(blogPosts.get(position).getImageSrc()).into(holder.blogImage);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }


        return convertView;
    }

    public void setBlogPosts(List<BlogPost> blogPosts) {
        this.blogPosts = blogPosts;
    }


    @Override
    public int getCount() {
        return blogPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return blogPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }


    /**
     * Holds the child views found once per inflated row, so binding skips repeated findViewById
     * calls.
     */
    class BlogViewHolder {

        FontTextView titleText;
        FontTextView authorText;
        FontTextView createdAtText;
        FontTextView descriptionText;
        ResizableImageView blogImage;


    }
}

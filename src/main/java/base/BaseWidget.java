package base;

/** Base of the product page's add-on widgets. */
public class BaseWidget {
}

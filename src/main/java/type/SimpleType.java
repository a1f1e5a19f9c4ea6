/*
 * Describes a plain Java type by its raw class plus optional nested type bindings. The description
 * reads like name<arg,arg> and is built from each binding's own description. The constructor
 * normalises an empty name array to null and clears the bindings along with it. Equality compares
 * the raw class and the bindings only, treating null and empty bindings alike.
 */
package type;

import databind.JavaType;

public final class SimpleType extends TypeBase {
    private static final long serialVersionUID = -800374828948534376L;

    /**
     * Array of names of simple types that have nested values.
     */
    protected final String[] typeNames;

    /**
     * Array that contains actual nested types.
     */
    protected final JavaType[] bindings;


    protected SimpleType(Class<?> cls) {
        this(cls, null, null, null, null, false);
    }

    protected SimpleType(Class<?> cls, String[] typeNames, JavaType[] typeParams,
                         Object valueHandler, Object typeHandler, boolean asStatic) {
        super(cls, 0, valueHandler, typeHandler, asStatic);

        // Bindings are kept only when names exist; names {} with params {X} leave both fields
        // null, so descriptions and equality then see no parameters.
        if (typeNames == null || typeNames.length == 0) {
            typeNames = null;
            typeParams = null;
        }
        this.typeNames = typeNames;
        this.bindings = typeParams;
    }

    @Override
    protected String buildDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(rawClass.getName());
        // For a raw class named N with two bindings described as A and B, the loop yields N<A,B>;
        // with no bindings the result is just N.
        if (bindings != null && bindings.length > 0) {
            sb.append('<');
            boolean first = true;
            for (JavaType param : bindings) {
                if (first) {
                    first = false;
                } else {
                    sb.append(',');
                }
                sb.append(param.getDescription());
            }
            sb.append('>');
        }
        return sb.toString();
    }

    /**
     * Public factory with the same result as the one-argument constructor: no names, bindings or
     * handlers, and not static.
     */
    public static SimpleType construct(Class<?> cls) {
        return new SimpleType(cls, null, null, null, null, false);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o.getClass() != getClass()) return false;

        SimpleType other = (SimpleType) o;
        if (other.rawClass != rawClass) {
            return false;
        }
        final JavaType[] p1 = bindings;
        final JavaType[] p2 = other.bindings;
        // A null array matches a null or zero-length one; typeNames and the handlers take no part
        // in equality.
        if (p1 == null) {
            return (p2 == null) || (p2.length == 0);
        }
        if (p2 == null) return false;
        final int len = p1.length;
        if (p2.length != len) {
            return false;
        }
        // Bindings must match pairwise in order, so the same types in a different order are
        // unequal.
        for (int i = 0; i < len; ++i) {
            if (!p1[i].equals(p2[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Wraps the same description buildDescription produces, e.g. [simple type, class N<A,B>].
        StringBuilder sb = new StringBuilder(40);
        sb.append("[simple type, class ");
        sb.append(buildDescription());
        sb.append(']');
        return sb.toString();
    }
}

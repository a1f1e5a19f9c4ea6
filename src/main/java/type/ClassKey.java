/*
 * Wraps a Class so it can serve as a map or sorted-set key: hashing, ordering and toString use the
 * class name, while equality compares the Class objects by identity.
 */
package type;

import java.io.Serializable;

/**
 * Key class for lookups from type-erased key values.
 */
public final class ClassKey
    implements Comparable<ClassKey>, Serializable
{
    private final static long serialVersionUID = 1;

    private Class<?> _class;
    private String _className;
    private int _hashCode;

    /**
     * Leaves every field empty; compareTo and toString read _className, which stays null in this
     * form.
     */
    public ClassKey() {
        _class = null;
        _className = null;
        _hashCode = 0;
    }
    
    public ClassKey(Class<?> clz)
    {
        _class = clz;
        _className = clz.getName();
        _hashCode = _className.hashCode();
    }

    @Override
    public int compareTo(ClassKey other) {
        return _className.compareTo(other._className);
    }

    @Override
    public int hashCode() {
        return _hashCode;
    }

    @Override
    public String toString() {
        return _className;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o.getClass() != this.getClass()) return false;
        ClassKey other = (ClassKey) o;
        // Identity comparison means two classes with the same name but different class loaders are
        // unequal, even though they share a hash code and compareTo returns 0.
        return (other._class == this._class);
    }
}

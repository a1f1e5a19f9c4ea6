/*
 * Abstract serializable description of a Java type that keeps only the raw class from its
 * constructor arguments; subclasses supply getDescription.
 */
package databind;

import java.io.Serializable;

public abstract class JavaType implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected final Class<?> rawClass;

    protected JavaType(Class<?> raw, int additionalHash, Object valueHandler, Object typeHandler, boolean asStatic)
    {
        rawClass = raw;
    }

    public abstract String getDescription();
}
